/*
 * Holds at most one weapon, built from a type number 0 to 12 that maps to Gun0 to Gun12; update
 * and render go to that weapon when one exists.
 */
package com.game.weapon;

import com.og.Kernel.SceneMessage;

/**********************************************************
 * 武器切换器  类名: Gun+id
 * */
public class WeaponSwitcher {
	
	/*当前武器*/
	private WeaponBase current;
	/*武器种类*/
	private int type = 0;
	
	/*清除记录*/
	public void release() {
		if (current != null) {
			current = null;
		}
	}
	
	/*渲染*/
	public void render(SceneMessage msg) {
		if (current != null) {
			current.render(msg);
		}
	}
	
	/*选择更换武器*/
	public void select(int itype, float x, float y) {
		// The same type keeps the existing weapon, so x and y are ignored: calling select(3, ...)
		// twice leaves the first Gun3 in place.
		if (itype != type) {
			release();
		}
		if (current == null) {
			type = itype;
			// A type outside 0 to 12 is recorded but builds nothing, so update and render then do
			// nothing.
			switch(itype) {
			case 0:
				current = new Gun0(x, y);
				break;
			case 1:
				current = new Gun1(x, y);
				break;
			case 2:
				current = new Gun2(x, y);
				break;
			case 3:
				current = new Gun3(x, y);
				break;
			case 4:
				current = new Gun4(x, y);
				break;
			case 5:
				current = new Gun5(x, y);
				break;
			case 6:
				current = new Gun6(x, y);
				break;
			case 7:
				current = new Gun7(x, y);
				break;
			case 8:
				current = new Gun8(x, y);
				break;
			case 9:
				current = new Gun9(x, y);
				break;
			case 10:
				current = new Gun10(x, y);
				break;
			case 11:
				current = new Gun11(x, y);
				break;
			case 12:
				current = new Gun12(x, y);
				break;
			}
		}
	}
	
	/*更新*/
	public void update() {
		if (current != null) {
			current.update();
		}
	}
}
