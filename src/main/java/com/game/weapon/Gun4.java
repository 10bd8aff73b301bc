/*
 * Weapon type 4 for WeaponSwitcher: loads the gun_4 sprite and relies on WeaponBase for placing,
 * aiming and drawing it.
 */
package com.game.weapon;

import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;

/*************************************************************************
 *武器
 * */

public class Gun4 extends WeaponBase {

	public Gun4(float x, float y) {
		posX = x;
		posY = y;
		// Set to 0 here, but recomputed from the pointer on every WeaponBase update.
		aimAngle = 0.f;
		sprite = new Sprite(Engine.loadSpriteData("gun_4"));
		if (sprite != null) {
			sprite.setTexture(Engine.getTexture("gun_4"));
			sprite.setFrameDelay(150);
			sprite.setAnimation(mode);
			sprite.setLoaded(true);
			sprite.setDebugDraw(true);	
		}
	}
	
	@Override
	public void update(){
		super.update();
	}
	
	@Override
	public void render(SceneMessage msg) {
		super.render(msg);
	}
}
