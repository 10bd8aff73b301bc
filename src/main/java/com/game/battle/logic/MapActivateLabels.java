/*
 * Seven fixed label strings, indexes 0 to 6; interface fields are implicitly public, static and
 * final.
 */
package com.game.battle.logic;

public interface MapActivateLabels {
    String[] names = {
            "MapActivate0",
            "MapActivate1",
            "MapActivate2",
            "MapActivate3",
            "MapActivate4",
            "MapActivate5",
            "MapActivate6"
    };
}
