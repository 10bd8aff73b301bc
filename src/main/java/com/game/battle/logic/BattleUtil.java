/*
 * Forwards each call unchanged to GameResources.npcBank and returns its result, so ranges, null
 * handling and failures are whatever that object does; the class keeps no state, and any call
 * fails if npcBank is still null.
 */
package com.game.battle.logic;

import com.game.fight.unit.FightUnit;
import com.game.battle.config.data.Player;
import com.og.Kernel.SceneMessage;
import com.og.path.Path;
import com.og.sprite.Sprite;

/**
 * Static front for the creature manager, GameResources.npcBank.
 */
public class BattleUtil
{
	public static Path getRoute(int index)
	{
		return GameResources.npcBank.createMap(index);
	}

	public static void drawHealthBar(SceneMessage scene, Sprite sprite, float x, float y, float maxHp, float hp)
	{
		GameResources.npcBank.drawHealthBar(scene, sprite, x, y, maxHp, hp);
	}

	public static float reduceByArmor(Player player, float hurt)
	{
		return GameResources.npcBank.reduceByArmor(player, hurt);
	}

	public static int chooseIndex(boolean facingLeft, int direction, int index)
	{
		return GameResources.npcBank.chooseIndex(facingLeft, direction, index);
	}

	/**
	 * Returns nothing; the unit is only handed on to searchUnitBy.
	 */
	public static void dispatch(FightUnit unit)
	{
		GameResources.npcBank.searchUnitBy(unit);
	}
}
