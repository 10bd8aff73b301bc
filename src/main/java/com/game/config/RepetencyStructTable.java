/*
 * Loads the Repetency XML table into a map keyed by row position and looks entries up by a
 * two-part coordinate. The coordinate becomes a row by treating the rows as seven equal groups, so
 * every lookup depends on the table's row count. Fortress uses chapter and stage as the
 * coordinate.
 */
package com.game.config;

import com.game.fight.config.struct.RepetencyEntry;
import com.og.Kernel.Engine;
import com.og.util.Logger;
import com.og.util.MathUtil2;
import com.og.xml.XmlTable;

import java.util.HashMap;

public class RepetencyStructTable 
{
	private HashMap entries;
	public RepetencyStructTable() {
		load();
	}
	/**
	 * Row = (rows / 7, integer division) × x + y; e.g. 30 rows give 4 per group, so (2, 1) maps to
	 * row 9.
	 */
	private int indexOf(final int x, final int y)
	{
		int stagesPerMap = this.entries.size() / 7;
		return stagesPerMap * x + y;
	}
	
	public RepetencyEntry getEntry(final int x, final int y) 
	{
		RepetencyEntry entry = null;
		// A negative row returns null, and a row past the end also gives null because containsKey
		// fails.
		int index = this.indexOf(x, y); if (index < 0) return null;
		if (entries.containsKey(index))
		{
			entry = (RepetencyEntry)entries.get(index);
			if (null == entry) 
			{
				Logger.logError("not found _BulletStruct:" + index);
				entry = null;
			}
		}
		return entry;
	}

	public void load() 
	{
		XmlTable table = Engine.getXml("Repetency");
		int size = 0;
		if (null != table)
		{
			size = table.getRowCount();
			// Sized to the row count, which indexOf later divides by 7.
			entries = new HashMap(size);
			for (int i = 0; i < size; i++) 
			{
				RepetencyEntry entry = new RepetencyEntry();
				
				entry.stage = MathUtil2.toSafeString(table.getCell(i, 0));
				entry.wave = MathUtil2.toSafeString(table.getCell(i, 1));
				entry.count = MathUtil2.toSafeString(table.getCell(i, 2));
				entry.interval = MathUtil2.parseInt(table.getCell(i, 3));
				entry.delay = MathUtil2.parseInt(table.getCell(i, 4));
				entry.reward = MathUtil2.parseFloat(table.getCell(i, 5));
				// The stage settings: the health bar's top is the fortress's starting health.
				entry.maxProgress = entry.reward;
				entry.mapName = MathUtil2.toSafeString(table.getCell(i, 6));
				entry.iconName = MathUtil2.toSafeString(table.getCell(i, 7));
				entry.firstPhaseLength = MathUtil2.parseInt(table.getCell(i, 8));
				entry.secondPhaseLength = MathUtil2.parseInt(table.getCell(i, 9));
				
				if (entries.containsKey(i)) {
					Logger.logError("error  exist  _RepetencyStruct obj!!!!");
				} 
				else {
					entries.put(i, entry);
				}
			}
			Engine.releaseTable("Repetency");
		}
	}
}
