package com.game.battle.logic;

/**
 * Holds the id of the weapon in use, with no bounds or reset of its own.
 */
public class WeaponChoice {
    private int weaponId;

    public int getWeaponId() {
        return weaponId;
    }

    public void setWeaponId(int weaponId) {
        this.weaponId = weaponId;
    }
}
