package com.game.config;

import com.game.main.config.data.UnitConfig;
import com.og.Kernel.Engine;
import com.og.util.MathUtil2;
import com.og.xml.XmlTable;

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
		XmlTable table = Engine.getXml("NPC");
		UnitConfig[] read = new UnitConfig[(table == null) ? 0 : table.getRowCount()];
		for (int i = 0; i < read.length; i++)
		{
			UnitConfig unit = new UnitConfig();
			unit.battleType = i;
			unit.type = i;
			unit.level = MathUtil2.parseInt(table.getCell(i, 2));
			unit.speed = MathUtil2.parseFloat(table.getCell(i, 4));
			unit.hp = MathUtil2.parseFloat(table.getCell(i, 6));
			unit.spriteId = MathUtil2.toSafeString(table.getCell(i, 9));
			unit.textureName = MathUtil2.toSafeString(table.getCell(i, 10));
			unit.timeStep = MathUtil2.parseFloat(table.getCell(i, 11));
			read[i] = unit;
		}
		Engine.releaseTable("NPC");
		return read;
	}
}
