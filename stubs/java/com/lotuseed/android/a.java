/*
 * Stand-in for the analytics service: the account kinds the game names.
 */
package com.lotuseed.android;

public enum a {
    ANONYMOUS
}
