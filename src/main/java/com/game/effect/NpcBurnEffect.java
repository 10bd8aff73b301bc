/*
 * Plays the NPCBurn animation once at a fixed point, scaled by 2, and ends itself when the last
 * frame is reached.
 */
package com.game.effect;

import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;

/*************************************************************************
 *火烧
 * */

public class NpcBurnEffect extends Effect {
	
	private int frame = 0;
	
	public NpcBurnEffect(float x, float y) {
		this.x = x;
		this.y = y;
		alive = 1;
		frame = 0;
		sprite = new Sprite(Engine.loadSpriteData("NPCBurn"));
		if (sprite != null) {
			sprite.setTexture(Engine.getTexture("NPCBurn"));
			sprite.setPosition(x, y);
			sprite.setFrameDelay(100);
			sprite.setAnimation(frame);
			sprite.setScale(2.0f, 2.0f);
			sprite.setLoaded(true);
			sprite.setDebugDraw(true);
		}		
	}
	
	@Override
	public void update() {
		if (sprite != null) {
			sprite.update();
			if(sprite.isLastFrame()){
				// With alive at 0 and the sprite null the effect is over; render checks the
				// sprite, so nothing more is drawn.
				alive = 0;
				sprite = null;
			}
		}
	}
	
	@Override
	public void render(SceneMessage msg) {
		if (sprite != null) {
			// The position is reapplied from x and y on every draw.
			sprite.setPosition(x, y);
			sprite.draw(msg);
		}	
	}

}
