/*
 * Shared base for the Gun classes: update moves the sprite to posX, posY, aims it from the pointer
 * and advances it, and render draws it rotated by that angle.
 */
package com.game.weapon;

import com.game.battle.logic.GameResources;
import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;
import com.og.util.MathUtil2;

/*************************************************************************
 *武器
 * */
public abstract class WeaponBase {
		
	/*武器精灵*/
	public Sprite sprite;
	/*武器坐标*/
	public float posX;
	public float posY;
	/*瞄准角度*/
	public float aimAngle;
	/*武器状态*/
	public int mode = 0;
	
	/*更新*/
	public void update() {
		if (sprite != null) {
			sprite.setPosition(posX, posY);
			// While the battle state machine is in state 0, the sprite is held on frame 0.
			if (GameResources.stateMachine.getState() == 0) {
				sprite.setFrame(0);
			}
			aimAngle = MathUtil2.angleDegrees(GameResources.pointer.getStartPoint(), GameResources.pointer.getEndPoint());
			sprite.update();
		}
	}
	
	/*绘制*/
	public void render(SceneMessage msg) {
		if (sprite != null) {
			sprite.drawAt(msg, aimAngle, 0.5f, 1.0f);
		}
	}
}
