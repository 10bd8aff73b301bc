/*
 * The hero's lower-body sprite, drawn at double scale, with its animation picked from the fifth of
 * the screen the touch X falls in.
 */
package com.game.fight.unit;

import com.game.battle.logic.BattleMessage;
import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;

public class HeroLowerBody extends FightUnit 
{
	private int frame = 0;

	public HeroLowerBody(float posX, float posY) 
	{
		this.posX = posX; this.posY = posY;
		sprite = new Sprite(Engine.loadSpriteData("hero_lower_body"));
		if (sprite != null) 
		{
			sprite.setTexture(Engine.getTexture("hero_lower_body"));
			sprite.setFrameDelay(150);
			sprite.setLoaded(true);
			sprite.setDebugDraw(true);
		}
	}
	private int frameIndexFor(float size, float index)
	{
		// Bands run left to right, the reverse of HeroAttack: on an 800-wide screen, touch X 500
		// gives 3, and X outside the screen gives 0.
		for (int step=0; step < 5; step++)
		{
			if (index >= step * size && index < (step + 1) * size)
			{
				return step;
			}
		}
		
		return 0;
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
			// Position, animation and scale are set here in render, not in update, so
			// sprite.update runs with the values from the previous render.
			sprite.setPosition(posX, posY);
			frame = frameIndexFor(Engine.getScreenWidth() / 5.0f, Engine.getTouchX());
			sprite.setAnimation(frame);
			sprite.setScale(2.f, 2.f);
			
			sprite.draw(canvas);
		}
	}

	@Override
	public boolean handleEvent(BattleMessage msg) {
		boolean isHalt = false;
		return isHalt;
	}

	@Override
	public void dispose() {

	}
}
