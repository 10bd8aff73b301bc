package com.game.battle.logic;

/**
 * Holds a plain count with no bounds or reset of its own.
 */
public class KillStreak {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** The count is the current weapon id. */
    public int getWeaponId() { return getCount(); }
}
