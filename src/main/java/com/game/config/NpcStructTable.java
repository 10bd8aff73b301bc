/*
 * Reads the NPC XML table once, at construction, into a map keyed by row position, and serves unit
 * configs from it on request. getNpc never hands out the stored object: it builds a new UnitConfig
 * from it and then raises attack and defense using the current stage and wave in GameState. So the
 * same row can give different values as the game advances.
 */
package com.game.config;

import com.game.battle.logic.GameState;

import com.game.fight.config.struct.UnitConfig;
import com.og.Kernel.Engine;
import com.og.util.Logger;
import com.og.util.MathUtil2;
import com.og.xml.XmlTable;

import java.util.HashMap;

public class NpcStructTable 
{
	/**
	 * Keys are row positions 0 to rows−1, not the id column; values are UnitConfig.
	 */
	private HashMap npcs;
	
	public NpcStructTable() 
	{
		load();
	}

	/**
	 * Returns null when id is not a row position. Bonuses change only the new object, so the
	 * stored row keeps its table values.
	 */
	public UnitConfig getNpc(final int id)
	{
		UnitConfig o = null;
		if (npcs.containsKey(id) ) 
		{
			final UnitConfig stored = (UnitConfig)npcs.get(id);
			if (stored == null) 
			{
				Logger.logError("not found _NPCStruct:" + id );
				o = null;
			} 
			else 
			{
				o = new UnitConfig(stored);
				applyAttackBonus(o);
				applyDefenseBonus(o);
			}
		}

		return o;
	}

	public void load() 
	{
		XmlTable structTable = Engine.getXml("NPC");
		int size = 0;
		if (null != structTable) 
		{
			size = structTable.getRowCount();
			npcs = new HashMap(size);
			for (int i = 0; i < size; i++) 
			{
				final UnitConfig o = new UnitConfig();
				{
					o.id = MathUtil2.parseInt(structTable.getCell(i, 0));
					o.name = MathUtil2.toSafeString(structTable.getCell(i, 1));
					o.level = MathUtil2.parseInt(structTable.getCell(i, 2));
					o.attack = MathUtil2.parseInt(structTable.getCell(i, 3));
					o.speed = MathUtil2.parseFloat(structTable.getCell(i, 4));
					o.range = MathUtil2.parseFloat(structTable.getCell(i, 5));
					o.hp = MathUtil2.toSafeString(structTable.getCell(i, 6));
					o.gold = MathUtil2.toSafeString(structTable.getCell(i, 7));
					o.defense = MathUtil2.parseInt(structTable.getCell(i, 8));
				}

				if (npcs.containsKey(i)) 
				{
					Logger.logError("error  exist  _NPCStruct obj!!!!");
				} 
				else 
				{
					npcs.put(i, o);
				}
			}

			Engine.releaseTable("NPC");
		}
	}
	

	/** 
	 * 方法: applyAttackBonus 
	 * 方法说明: 根据当前关与波 调整怪物攻击力 
	 * 参数:[@param o]
	 * */
	protected void applyAttackBonus(final UnitConfig o)
	{
		final int stage = GameState.getStage();
		final int wave = GameState.getWave();
		
		if (o != null)
		{
			// If either counter is negative, attack is doubled, e.g. 20 becomes 40.
			if (stage < 0 || wave < 0)
			{
				o.attack = o.attack * 2;
				return;
			}
			else
			{
				if (0 == stage)
			    {
					// At stage 0, waves 0 to 2 keep attack as loaded.
					if (wave < 3) 
					{
						int temp = o.attack; o.attack = temp <= 0 ? o.attack : temp;
						return;
					}
					else if (5 == wave || 11 == wave)
					{
						final int index = wave + 3;
						if (5 == index)
						{
							float value = index * 7.5f;
							o.attack = stage + o.attack + (int) value;
							return;
						}
						
						if (11 == index)
						{
							float value = index * 10.5f;
							o.attack = stage + o.attack + (int) value;
							return;
						}
					}
				}
					
			    // All other cases add wave+3 plus the truncated 1.5×(wave+3); e.g. wave 4 gives
			    // index 7 and value 10.5, so attack 20 becomes 20+7+10 = 37.
			    final int index = wave + 3;
				float value = index * 1.5f;
				o.attack = index + o.attack + (int) value;
				return;
			}
		}
		return;
	}
	
	protected void applyDefenseBonus(final UnitConfig o)
	{
		final int stage = GameState.getStage();
		final int wave = GameState.getWave();
		
		if (o != null)
		{
			if (stage < 0 || wave < 0)
			{
				o.defense = o.defense;
				return;
			}
			else
			{
				// Defense rises by 3 only from wave 10 on, and only when both counters are
				// non-negative; otherwise it is unchanged.
				if (wave >= 10)
				{
					o.defense = o.defense + 3;
					return; 
				}
				
				o.defense = o.defense;
			}
		}
	}
	
}
