/*
 * Common base for effects: a position, an optional sprite, and an alive flag the manager checks
 * after each update.
 */
package com.game.effect;

import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;
import com.og.util.Cooldown;

public abstract class Effect extends Cooldown
{
	public float x, y;

	public abstract void update();

	public abstract void render(SceneMessage canvas);
	public Sprite sprite; 
	public int alive;	
}
