/*
 * A map shade drawn from the map_shade_1 sprite data and texture at a given position; it animates
 * but ignores every message handed to it.
 */
package com.game.fight.shade;

import com.game.battle.logic.BattleMessage;
import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;

public class MapShadeOne extends MapShade 
{
	/**
	 * The arguments are the sprite's x and y position.
	 */
	public MapShadeOne(float x, float y)
	{
		// MapShadeZero uses 1000; Fortress.handleEvent ignores both, since checkType accepts only
		// 0 to 6.
		super.battleType = 1001;
		sprite = new Sprite(Engine.loadSpriteData("map_shade_1"));
		if (sprite != null) 
		{
			sprite.setTexture(Engine.getTexture("map_shade_1"));
			sprite.setPosition(x, y);
			// Frames advance every 1000, against 100 for the Fortress body and 150 for the hero
			// sprites.
			sprite.setFrameDelay(1000);
			sprite.setAnimation(0);
			sprite.setLoaded(true);
			sprite.setDebugDraw(true);
		}
	}
	
	@Override
	public void update() 
	{
		if (sprite != null) 
		{
			sprite.update();
		}
	}

	@Override
	public void render(SceneMessage canvas) 
	{
		if (sprite != null) 
		{
			sprite.draw(canvas);
		}
	}

	@Override
	public boolean handleEvent(BattleMessage msg) 
	{
		return false;
	}
}
