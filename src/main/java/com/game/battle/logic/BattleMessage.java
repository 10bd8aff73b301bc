/*
 * Base for battle objects: a battleType tag plus an event handler.
 */
package com.game.battle.logic;

import com.og.util.Cooldown;

public abstract class BattleMessage extends Cooldown {
    public int battleType = 0;

    public abstract boolean handleEvent(BattleMessage msg);
}
