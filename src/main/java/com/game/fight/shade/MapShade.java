/*
 * Base for map shades: a BattleMessage carrying a sprite that subclasses update and draw each
 * frame.
 */
package com.game.fight.shade;

import com.game.battle.logic.BattleMessage;
import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;

public abstract class MapShade extends BattleMessage 
{
	public Sprite sprite = null;
	
	public abstract void update();
	
	public abstract void render(SceneMessage canvas) ;
}
