/*
 * Holds the shared state of an enemy creature and the movement and drawing that every unit type
 * inherits. update steps posX and posY along the route by timeStep and picks the frame. draw
 * copies the position into the sprite, scales it by type and optionally draws a health bar.
 * Subclasses fill the fields in their constructors.
 */
package com.galvilin.unit;

import android.graphics.PointF;

import com.game.battle.logic.BattleMessage;
import com.game.battle.logic.BattleUtil;
import com.game.battle.config.data.Player;
import com.game.main.config.data.UnitConfig;
import com.og.Kernel.SceneMessage;
import com.og.path.Path;
import com.og.sprite.Sprite;

public abstract class Creature extends BattleMessage
{
	public int							frame;
	public int							level;
	public UnitConfig					config;
	public Sprite						sprite;
	public Path							route;
	
	public float						posX;
	public float						posY;
	public float						speed;
	
	public float						hp;
	public float						maxHp;
	public float						timeStep;
	
	public boolean						critHit;
	public boolean						facingLeft;
	public boolean						paused;
	public boolean						showHealthBar;
	
	/**
	 * Reads the level from config, not from the level field.
	 */
	public int getLevel()
	{
		return config.level;
	}
	
	public void draw(SceneMessage scene)
	{
		if (sprite != null && route != null)
		{
			// A negative x scale mirrors the sprite; a type outside 0 to 6 keeps whatever scale
			// the sprite already had.
			if (route.getDirection() == 0)// 方向为0时水平翻转
			{
				switch (config.type)
				{
					case 0:
					sprite.setScale(-2f, 2f);
					break;
					case 1:
					sprite.setScale(-2.2f, 2.2f);
					break;
					case 2:
					sprite.setScale(-1.7f, 1.7f);
					break;
					case 3:
					sprite.setScale(-1.6f, 1.6f);
					break;
					case 4:
					sprite.setScale(-1.6f, 1.6f);
					break;
					case 5:
					sprite.setScale(-1.7f, 1.7f);
					break;
					case 6:
					sprite.setScale(-1.5f, 1.5f);
					break;
				}
			}
			else
			{
				switch (config.type)
				{
					case 0:
					sprite.setScale(2f, 2f);
					break;
					case 1:
					sprite.setScale(2.2f, 2.2f);
					break;
					case 2:
					sprite.setScale(1.7f, 1.7f);
					break;
					case 3:
					sprite.setScale(1.6f, 1.6f);
					break;
					case 4:
					sprite.setScale(1.6f, 1.6f);
					break;
					case 5:
					sprite.setScale(1.7f, 1.7f);
					break;
					case 6:
					sprite.setScale(1.5f, 1.5f);
					break;
				}
			}
			
			sprite.setPosition(posX, posY);
			sprite.setAnimation(frame);
			sprite.draw(scene);
			if (showHealthBar)
				BattleUtil.drawHealthBar(scene, sprite, posX, posY, maxHp, hp);
		}
	}
	
	public void update()
	{
		if (sprite != null && route != null)
		{
			// With the bonus, timeStep becomes the armor-reduced config value. Without it,
			// timeStep keeps its last value rather than returning to config.timeStep.
			if (Player.hasBonus() && !paused)
				this.timeStep = BattleUtil.reduceByArmor(Player.getInstance(), config.timeStep);
			if (!paused)
			{
				// The step returned by the route is scaled by timeStep before it moves the
				// creature.
				PointF p = route.nextStep(posX, posY, timeStep);
				this.posX += p.x * timeStep;
				this.posY += p.y * timeStep;
				this.frame = BattleUtil.chooseIndex(facingLeft, route.getDirection(), frame);
			}
			if (!paused)
				sprite.update();
		}
	}
}
