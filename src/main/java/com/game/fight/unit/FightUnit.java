/*
 * Base for battle units that carry a position, a rotation and a sprite, plus a type filter for
 * incoming messages.
 */
package com.game.fight.unit;

import com.game.battle.logic.BattleMessage;
import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;

abstract public class FightUnit extends BattleMessage 
{
	public float posY = 0;
	public float posX = 0;

	public float rotation = 0;

	/** 形象 **/
	public Sprite sprite = null;

	/** 检测该消息类型是否为当前接受的类型：是返回0，否则返回-1 **/
	public int checkType(int type) {
		// Returns 0 for each type 0 to 6, not the type itself; e.g. checkType(4) is 0 and
		// checkType(7) is -1.
		boolean isOwn = true;
		switch (type) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			isOwn = true;
			break;
		default:
			isOwn = false;
			break;
		}
		return isOwn ? 0 : -1;
	}

	public abstract void update() ;

	public abstract void render(SceneMessage canvas) ;

	public abstract void dispose() ;
};
