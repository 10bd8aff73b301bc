package com.game.config;

import com.game.main.config.data.UnitConfig;
import com.og.Kernel.Engine;
import com.og.data.DataTable;
import com.og.util.MathUtil2;

/**
 * The creature types 0..6 as the fight starts them, read from the NPC rows of the same index
 * on first use. NpcStructTable keeps the same rows with their stage bonuses.
 */
public class UnitConfigs
{
	private static UnitConfig[] units = load();

	/**
	 * The type's config, or null for a type that no row has.
	 */
	public static UnitConfig get(int type)
	{
		return (type >= 0 && type < units.length) ? units[type] : null;
	}

	private static UnitConfig[] load()
	{
		DataTable table = Engine.loadTable("NPC");
		UnitConfig[] read = new UnitConfig[(table == null) ? 0 : table.rowCount()];
		for (int i = 0; i < read.length; i++)
		{
			UnitConfig unit = new UnitConfig();
			unit.battleType = i;
			unit.type = i;
			unit.level = MathUtil2.parseInt(table.get(i, 2));
			unit.speed = MathUtil2.parseFloat(table.get(i, 4));
			unit.hp = MathUtil2.parseFloat(table.get(i, 6));
			unit.spriteId = MathUtil2.toSafeString(table.get(i, 9));
			unit.textureName = MathUtil2.toSafeString(table.get(i, 10));
			unit.timeStep = MathUtil2.parseFloat(table.get(i, 11));
			read[i] = unit;
		}
		Engine.releaseTable("NPC");
		return read;
	}
}
