/*
 * Runs the enemy side of a battle: spawnOnTick picks a route index and a unit type from the
 * current chapter and stage, createMap builds the route and addUnit creates the creature.
 * updateUnits moves every creature and drops dead or far off-screen ones, and drawUnits renders
 * them in list order. Bullets and fight units scan the same list for hits. The map templates are
 * static and shared, and the constructor clears them so the next battle rebuilds them.
 */
package com.galvilin.unit;

import android.graphics.PointF;

import com.game.battle.logic.ActionRouter;
import com.game.battle.logic.GameState;
import com.game.bullet.Bullet;
import com.game.battle.config.data.Player;
import com.game.config.ConfigTables;
import com.game.fight.unit.FightUnit;
import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.path.Path;
import com.og.sprite.Sprite;
import com.og.util.Cooldown;
import com.og.util.MathUtil2;
import com.og.util.Rect;

import java.util.Vector;

public class BattleManager extends Cooldown
{
	/**
	 * Route templates built once by createMap and then wrapped in a new Path object for each
	 * spawn.
	 */
	private static Path				mapFight0	= null;
	private static Path				mapFight1	= null;
	private static Path				mapFight2	= null;
	private static Path				mapFight3	= null;
	/**
	 * Set only in debug mode, at the moment a template is built, so drawUnits can draw that route.
	 */
	private Path					currentMap	= null;
	
	public int						waveCount;
	
	/** Vector of all creatures. */
	private Vector					units;
	
	/**
	 * setFirstSpawn keeps this true only for chapter 0 stage 0.
	 */
	private boolean					firstSpawn;
	
	public BattleManager()
	{
		this.units = new Vector();
		this.units.clear();
		this.waveCount = 0;
		this.firstSpawn = true;
		mapFight0 = null;
		mapFight1 = null;
		mapFight2 = null;
		mapFight3 = null;
	}
	
	/**
	 * Sorts by ascending posY in place: each slot i swaps with any later slot of smaller posY, and
	 * pairs with a null are left alone. Example: posY 300, 120, 200 becomes 120, 300, 200 after
	 * pass 0, then 120, 200, 300.
	 */
	private void sortByY(Vector units)
	{
		for (int i = 0; i < units.size(); i++)
		{
			for (int j = i; j < units.size(); j++)
			{
				if (units.get(i) != null && units.get(j) != null)
				{
					if (((Creature) units.get(i)).posY > ((Creature) units.get(j)).posY)
					{
						Creature entity = (Creature) units.get(i);
						units.set(i, units.get(j));
						units.set(j, entity);
					}
				}
			}
		}
	}
	
	/**
	 * Maps tier 1 to 3 and chapter 0 to 6 to a unit type: tier 1 gives the chapter number itself,
	 * and higher tiers mostly give a later type. Any other tier or chapter gives -1, for which
	 * addUnit creates nothing.
	 */
	private int pickUnitType(int tier)
	{
		if (tier == 1)
		{
			switch (GameState.getChapter())
			{
				case 0:
				return 0;
				case 1:
				return 1;
				case 2:
				return 2;
				case 3:
				return 3;
				case 4:
				return 4;
				case 5:
				return 5;
				case 6:
				return 6;
			}
		}
		else if (tier == 2)
		{
			switch (GameState.getChapter())
			{
				case 0:
				return 1;
				case 1:
				return 2;
				case 2:
				return 3;
				case 3:
				return 4;
				case 4:
				return 5;
				case 5:
				return 6;
				case 6:
				return 5;
			}
		}
		else if (tier == 3)
		{
			switch (GameState.getChapter())
			{
				case 0:
				return 2;
				case 1:
				return 3;
				case 2:
				return 4;
				case 3:
				return 5;
				case 4:
				return 6;
				case 5:
				return 4;
				case 6:
				return 6;
			}
		}
		return -1;
	}
	
	private int randomUnitType()
	{
		// Stages up to 9 pick tiers 1, 2 and 3 for rolls up to 60, 75 and 100. Stages 10 to 19 use
		// rolls up to 30, 60 and 80, and the rest go to tier 1. Later stages always use tier 1.
		// Example: stage 12 with a roll of 70 gives tier 3, which is type 4 in chapter 2.
		int rd = MathUtil2.randomInt(0, 100);
		if (GameState.getStage() <= 9)
		{
			if (rd <= 60)
				return pickUnitType(1);
			else if (rd <= 75)
				return pickUnitType(2);
			else if (rd <= 100)
				return pickUnitType(3);
			else
				return pickUnitType(1);
		}
		else if (GameState.getStage() >= 10 && GameState.getStage() <= 19)
		{
			if (rd <= 30)
				return pickUnitType(1);
			else if (rd <= 60)
				return pickUnitType(2);
			else if (rd <= 80)
				return pickUnitType(3);
			else
				return pickUnitType(1);
		}
		else
			return pickUnitType(1);
	}
	
	/**
	 * Armor is a percentage read from Player.getInstance(); the argument only decides whether the
	 * reduction applies. Armor 25 and hurt 40 give 40 - 10 = 30.
	 */
	public float reduceByArmor(Player player, float hurt)
	{
		if (player != null)
			return hurt - Player.getInstance().armor / 100.0f * hurt;
		else
			return hurt;
	}
	
	public int countUnits()
	{
		int count = 0;
		for (int i = 0; i < units.size(); i++)
		{
			Creature entity = (Creature) units.get(i);
			if (entity != null)
				count++;
		}
		return count;
	}
	
	/**
	 * Facing left, directions 0, 1 and 3 map to frames 5, 4 and 3, otherwise to 2, 1 and 0. Any
	 * other direction returns the passed index, keeping the current frame.
	 */
	public int chooseIndex(boolean facingLeft, int direction, int index)
	{
		if (facingLeft)
		{
			switch (direction)
			{
				case 0:
				index = 5;
				break;
				case 1:
				index = 4;
				break;
				case 3:
				index = 3;
				break;
			}
		}
		else
		{
			switch (direction)
			{
				case 0:
				index = 2;
				break;
				case 1:
				index = 1;
				break;
				case 3:
				index = 0;
				break;
			}
		}
		return index;
	}
	
	public void spawnOnTick(int tick)
	{
		// Spawns on ticks that are multiples of 30; the first spawn is always type 3 on route 3.
		if (tick % 30 == 0)
		{
			if (firstSpawn)
			{
				firstSpawn = false;
				Path path = createMap(3);
				PointF start = path.getStart();
				addUnit(3, 3, start.x, start.y);
			}
			else
			{
				int index = MathUtil2.randomInt(0, 9);
				Path path = createMap(index);
				PointF start = path.getStart();
				addUnit(randomUnitType(), index, start.x, start.y);
			}
			this.waveCount++;
			ActionRouter.setWave(this.waveCount);
		}
	}
	
	/**
	 * Types 0 to 6 map to Unit0 to Unit6, and any other type adds nothing. index selects the
	 * creature's route.
	 */
	public void addUnit(int type, int index, float x, float y)
	{
		if (units != null)
		{
			switch (type)
			{
				case 0:
				units.add(new Unit0(index, x, y));
				break;
				case 1:
				units.add(new Unit1(index, x, y));
				break;
				case 2:
				units.add(new Unit2(index, x, y));
				break;
				case 3:
				units.add(new Unit3(index, x, y));
				break;
				case 4:
				units.add(new Unit4(index, x, y));
				break;
				case 5:
				units.add(new Unit5(index, x, y));
				break;
				case 6:
				units.add(new Unit6(index, x, y));
				break;
			}
		}
	}
	
	/**
	 * Stops at the first creature for which the bullet's handleEvent returns true, or once the hit
	 * has spent the bullet.
	 */
	public void searchUnit(Bullet bullet)
	{
		for (int i = 0; i < units.size(); i++)
		{
			Creature entity = (Creature) units.get(i);
			if (entity != null)
			{
				if (bullet.handleEvent(entity) || bullet.life <= 0)
					return;
			}
		}
	}
	
	public void searchUnitBy(FightUnit fightUnit)
	{
		for (int i = 0; i < units.size(); i++)
		{
			Creature entity = (Creature) units.get(i);
			if (entity != null)
			{
				if (fightUnit.handleEvent(entity))
					return;
			}
		}
	}
	
	/**
	 * List order is draw order, so after sortByY the creatures with larger posY are drawn over the
	 * others.
	 */
	public void drawUnits(SceneMessage scene)
	{
		for (int i = 0; i < units.size(); i++)
		{
			Creature entity = (Creature) units.get(i);
			if (entity != null)
				entity.draw(scene);
		}
		if (Engine.isDebug() && currentMap != null)
			currentMap.draw(scene);
	}
	
	public void drawHealthBar(SceneMessage scene, Sprite sprite, float x, float y, float maxHp, float hp)
	{
		float offsetY = (y - sprite.getTexture().getHeight() / 2.0f) + 10;
		TextureRegion gt = Engine.findTexture("npcblood_bg");
		// The background is centred on x, while the fill is anchored by its left edge at x minus
		// half its width.
		if (gt != null)
			scene.drawRegion(gt, new Rect(0, 0, gt.getWidth(), gt.getHeight()), x, offsetY, 0.5f, 0.5f, 1, 1, 0, -1);
		gt = Engine.findTexture("npcblood");
		if (gt != null)
		{
			// w is the width lost to damage, cut from the fill's right side. Example: width 60,
			// maxHp 100 and hp 25 give w = 0.6 * 75 = 45, leaving 15 visible.
			float w = gt.getWidth() / maxHp * Math.abs(maxHp - hp);
			scene.drawRegion(
					gt,
					new Rect(0, 0, gt.getWidth() - w, gt.getHeight()),
					x - gt.getWidth() / 2.0f,
					offsetY,
					0.0f,
					0.5f,
					1,
					1,
					0,
					-1);
		}
	}
	
	public void setFirstSpawn(boolean firstSpawn)
	{
		if (GameState.getChapter() == 0 && GameState.getStage() == 0)
			this.firstSpawn = firstSpawn;
		else
			this.firstSpawn = false;
	}
	
	/**
	 * Builds the current map's shared template on first use with nodes 1, 11 and so on up to 91,
	 * then returns a new Path on it with route index selected. An unknown map name returns null.
	 */
	public Path createMap(int index)
	{
		Path path = null;
		String mapName = ConfigTables.repetencyTable.getEntry(GameState.getChapter(), GameState.getStage()).mapName;
		if (mapName.equals("FightMap_0"))
		{
			if (mapFight0 == null)
			{
				mapFight0 = new Path("FightMap_0");
				mapFight0.addNode(1);
				mapFight0.addNode(11);
				mapFight0.addNode(21);
				mapFight0.addNode(31);
				mapFight0.addNode(41);
				mapFight0.addNode(51);
				mapFight0.addNode(61);
				mapFight0.addNode(71);
				mapFight0.addNode(81);
				mapFight0.addNode(91);
				mapFight0.build();
				if (Engine.isDebug())
					currentMap = mapFight0;
			}
			path = new Path(mapFight0);
			path.select(index);
		}
		else if (mapName.equals("FightMap_1"))
		{
			if (mapFight1 == null)
			{
				mapFight1 = new Path("FightMap_1");
				mapFight1.addNode(1);
				mapFight1.addNode(11);
				mapFight1.addNode(21);
				mapFight1.addNode(31);
				mapFight1.addNode(41);
				mapFight1.addNode(51);
				mapFight1.addNode(61);
				mapFight1.addNode(71);
				mapFight1.addNode(81);
				mapFight1.addNode(91);
				mapFight1.build();
				if (Engine.isDebug())
					currentMap = mapFight1;
			}
			path = new Path(mapFight1);
			path.select(index);
		}
		else if (mapName.equals("FightMap_2"))
		{
			if (mapFight2 == null)
			{
				mapFight2 = new Path("FightMap_2");
				mapFight2.addNode(1);
				mapFight2.addNode(11);
				mapFight2.addNode(21);
				mapFight2.addNode(31);
				mapFight2.addNode(41);
				mapFight2.addNode(51);
				mapFight2.addNode(61);
				mapFight2.addNode(71);
				mapFight2.addNode(81);
				mapFight2.addNode(91);
				mapFight2.build();
				if (Engine.isDebug())
					currentMap = mapFight2;
			}
			path = new Path(mapFight2);
			path.select(index);
		}
		else if (mapName.equals("FightMap_3"))
		{
			if (mapFight3 == null)
			{
				mapFight3 = new Path("FightMap_3");
				mapFight3.addNode(1);
				mapFight3.addNode(11);
				mapFight3.addNode(21);
				mapFight3.addNode(31);
				mapFight3.addNode(41);
				mapFight3.addNode(51);
				mapFight3.addNode(61);
				mapFight3.addNode(71);
				mapFight3.addNode(81);
				mapFight3.addNode(91);
				mapFight3.build();
				if (Engine.isDebug())
					currentMap = mapFight3;
			}
			path = new Path(mapFight3);
			path.select(index);
		}
		return path;
	}
	
	/**
	 * Returns a fresh vector of the non-null creatures; changing it leaves this list alone, though
	 * the creatures themselves are shared.
	 */
	public Vector getUnits()
	{
		Vector units = new Vector();
		units.clear();
		for (int i = 0; i < this.units.size(); i++)
		{
			Creature entity = (Creature) this.units.get(i);
			if (entity != null)
				units.add(entity);
		}
		return units;
	}
	
	public void clearUnits()
	{
		this.units.clear();
	}
	
	public void resetWaveCount()
	{
		this.waveCount = 0;
	}
	
	/**
	 * Returns the first creature whose config type is 3, or null when there is none.
	 */
	public Creature findBoss()
	{
		for (int i = 0; i < this.units.size(); i++)
		{
			Creature entity = (Creature) this.units.get(i);
			if (entity != null)
			{
				if (entity.config.type == 3)
					return entity;
			}
		}
		return null;
	}
	
	public void updateUnits()
	{
		// Sorting runs only when the inherited cooldown fires, not on every update.
		if (tick(2000))
			sortByY(units);
		for (int i = 0; i < units.size(); i++)
		{
			Creature entity = (Creature) units.get(i);
			if (entity != null)
			{
				entity.update();
				// A creature is removed when hp is 0 or less, or when its sprite leaves -200 to
				// 1000 on x or -200 to 680 on y. The sprite position comes from the last draw.
				if (entity.hp <= 0 || (entity.sprite.getPositionX() <= -200 || entity.sprite.getPositionX() >= 1000)
						|| (entity.sprite.getPositionY() <= -200 || entity.sprite.getPositionY() >= 680))
				{
					this.units.removeElementAt(i);
					// Stepping back revisits the slot that the next creature shifted into.
					i--;
				}
			}
		}
	}
	
	/** The creature the tutorial points at: the scripted first spawn is the boss type. */
}
