/*
 * Loads the WeaponConfig XML table into a map of BulletConfig keyed by row position. Lookups
 * return the stored object itself with no adjustment, so any change a caller makes to it is seen
 * by later callers.
 */
package com.game.config;

import com.game.fight.config.struct.BulletConfig;
import com.og.Kernel.Engine;
import com.og.util.Logger;
import com.og.util.MathUtil2;
import com.og.xml.XmlTable;

import java.util.HashMap;

public class WeaponStructTable {
	private HashMap structs;
	public WeaponStructTable() {
		load();
	}

	/**
	 * Returns null when id is not a row position; id is matched against the row index, not the id
	 * column.
	 */
	public BulletConfig getStruct(int id) {
		BulletConfig struct = null;
		if (structs.containsKey(id) ) {
			struct = (BulletConfig)structs.get(id);
			if (null == struct) {
				Logger.logError("not found _BulletStruct:" + id );
				struct = null;
			}
		}

		return struct;
	}

	public void load() {
		XmlTable structTable = Engine.getXml("WeaponConfig");
		int size = 0;
		if (null != structTable) {
			size = structTable.getRowCount();
			structs = new HashMap(size);
			for (int i = 0; i < size; i++) {
				BulletConfig struct = new BulletConfig();
				{
					// Fields start at column 8, not 0 as in the other tables; columns 8 to 17 fill
					// ten fields in order.
					struct.id = MathUtil2.parseInt(structTable.getCell(i, 8));
					struct.name = MathUtil2.toSafeString(structTable.getCell(i, 9));
					struct.speed = MathUtil2.parseInt(structTable.getCell(i, 10));
					struct.damage = MathUtil2.parseInt(structTable.getCell(i, 11));
					struct.radius = MathUtil2.parseFloat(structTable.getCell(i, 12));
					struct.range = MathUtil2.parseFloat(structTable.getCell(i, 13));
					struct.cooldown = MathUtil2.toSafeString(structTable.getCell(i, 14));
					struct.cost = MathUtil2.toSafeString(structTable.getCell(i, 15));
					struct.hitCount = MathUtil2.parseInt(structTable.getCell(i, 16));
					struct.pierce = MathUtil2.parseInt(structTable.getCell(i, 17));
				}

				if (structs.containsKey(i)) {
					Logger.logError("error  exist  BulletStruct obj!!!!");
				} else {
					structs.put(i, struct);
				}
			}
		}
	}
}
