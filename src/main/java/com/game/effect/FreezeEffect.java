/*
 * Freezes the units held by the NPC bank: each render while active pauses every target and draws
 * one shared sprite above it. Update counts ticks once the animation ends; after 150 of them the
 * next render unpauses the targets and reset sets alive to 0.
 */
package com.game.effect;

import com.game.battle.logic.GameResources;
import com.galvilin.unit.Creature;
import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;
import java.util.Vector;

/*************************************************************************
 *冰冻
 * */

public class FreezeEffect extends Effect {
	
	/*冻结时间*/
	private int ticks = 0;
	private int frame = 0;
	/*状态激活*/
	private boolean active;
	/*状态完成*/
	private boolean finished;
	/*被选中的目标*/
	private Vector targets;
	
	public FreezeEffect() {
		alive = 1;
		active = true;
		finished = false;
		targets = new Vector();
		
		sprite = new Sprite(Engine.loadSpriteData("bingdong"));
		if (sprite != null) {
			sprite.setTexture(Engine.getTexture("bingdong"));
			sprite.setPosition(x, y);
			sprite.setFrameDelay(100);
			sprite.setAnimation(frame);
			sprite.setScale(1.0f, 1.0f);
			sprite.setLoaded(true);
			sprite.setDebugDraw(true);
			sprite.setTint(0xa6ffffff);
		}
		loadTargets();
	}
	
	/*加载目标*/
	private void loadTargets() {
		targets.clear();
		// targets now refers to the Vector returned by getUnits, not the one made in the
		// constructor, so the clear above only empties the replaced Vector.
		targets = GameResources.npcBank.getUnits();
		if (targets.size() <= 0) {			
		}
	}
	
	/*设置NPC状态*/
	private void renderTargets(SceneMessage msg) {
		for (int i = 0; i < targets.size(); i++) {
			Creature c = (Creature) targets.get(i);
			c.paused = true;
			float posX = c.sprite.getPositionX();
			// The freeze sprite is drawn 20 units above each target's sprite position; the single
			// sprite is moved and drawn once per target.
			float posY = c.sprite.getPositionY() - 20;
			sprite.setPosition(posX, posY);
			sprite.drawAt(msg, 1f, 0.5f, 0.f);
		}
	}
	
	/*清除高光*/
	private void clearHighlights() {
		for (int i = 0; i < targets.size(); i++) {
			Creature c = (Creature) targets.get(i);
			c.paused = false;
		}
		reset();
	}
	/*重置*/
	private void reset() {
		active = true;
		finished = false;
		targets.clear();
		ticks = 0;
		frame = 0;
		alive = 0;
		sprite = null;
	}	
	
	@Override
	public void update() {
		if (sprite != null) {
			sprite.update();
			if(sprite.isLastFrame()){
				// Counts only updates in which the sprite is on its last frame, holding it on
				// frame 3; 150 such updates raise finished.
				ticks ++;
				sprite.setFrame(3);
				if ( ticks >= 150 ) {
					finished = true;
				}
			}
		}
	}
	
	@Override
	public void render(SceneMessage msg) {
		if (sprite != null) {
			if (active) {
				renderTargets(msg);
			}
			// Checked after drawing, so the last frame still draws the frozen units before
			// clearHighlights unpauses them and reset nulls the sprite, which stops later updates
			// and renders.
			if (finished) {
				clearHighlights();
			}
		}
	}
}
