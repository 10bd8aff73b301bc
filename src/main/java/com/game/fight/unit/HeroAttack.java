/*
 * The hero's attack sprite. Each update picks one of five animations from the fifth of the screen
 * the touch X falls in. It also turns the sprite along the line from the shared pointer's start
 * point to its end point.
 */
package com.game.fight.unit;


import com.game.battle.logic.BattleMessage;
import com.game.battle.logic.GameResources;
import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;
import com.og.util.MathUtil2;

public class HeroAttack extends FightUnit 
{
	private int frame = 0;

	public HeroAttack(float posX, float posY) 
	{
		this.posX = posX; this.posY = posY;
		frame = 2; rotation = 0;
		sprite = new Sprite(Engine.loadSpriteData("hero_attack"));
		if (sprite != null) 
		{
			sprite.setTexture(Engine.getTexture("hero_attack"));
			sprite.setFrameDelay(150);
			sprite.setAnimation(frame);
			sprite.setLoaded(true);
			sprite.setDebugDraw(true);
		}

		// Sets the pointer start to this unit's spawn position, which the rotation in update then
		// measures from.
		GameResources.pointer.setStartXY(posX, posY);
	}
	private int frameIndexFor(float size, float index)
	{
		// Bands run right to left: on an 800-wide screen each band is 160, so touch X 500 lies in
		// [480, 640) and gives 1; X below 0, or at or past the width, gives 0.
		if (index >= 0.f * size && index < 1.f * size)
		{
			return 4;
		}
		else if (index >= 1.f * size && index < 2.f * size)
		{
			return 3;
		}
		else if (index >= 2.f * size && index < 3.f * size)
		{
			return 2;
		}
		else if (index >= 3.f * size && index < 4.f * size)
		{
			return 1;
		}
		
		return 0;
	}
	@Override
	public void update() 
	{
		if (sprite != null) 
		{
			sprite.setPosition(posX, posY);
			frame = frameIndexFor(Engine.getScreenWidth() / 5.0f, 	Engine.getTouchX());
			sprite.setAnimation(frame);
			
			rotation = MathUtil2.angleDegrees(GameResources.pointer.getStartPoint(), GameResources.pointer.getEndPoint()); 
			
			sprite.update();
		}
	}

	@Override
	public void render(SceneMessage canvas) 
	{
		if (sprite != null) 
		{
			sprite.drawAt(canvas, rotation, 0.5f, 1.f);
		}
	}

	@Override
	public boolean handleEvent(BattleMessage msg) 
	{
		boolean isHalt = false;
		return isHalt;
	}

	@Override
	public void dispose() 
	{
		
	}

}
