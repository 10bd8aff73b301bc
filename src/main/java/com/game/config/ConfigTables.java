/*
 * Holds one shared instance of each config table, and each one loads its XML when this class is
 * first initialized.
 */
package com.game.config;

public class ConfigTables {
	public static NpcStructTable npcTable = new NpcStructTable();
	public static WeaponStructTable weaponTable = new WeaponStructTable();
	public static RepetencyStructTable repetencyTable = new RepetencyStructTable();
}
