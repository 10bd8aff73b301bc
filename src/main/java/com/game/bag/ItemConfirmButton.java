/*
 * Confirm button of the weapon buy pop-up: a click runs the purchase step, plays the money sound
 * if hasEnoughMoney is then true, and returns to GameMall either way.
 */
package com.game.bag;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.ui.Button;

class ItemConfirmButton extends Button{
	
	final ItemBuyScene scene;
	
	ItemConfirmButton(ItemBuyScene scene, float x, float y, TextureRegion txtur) {
		super(x, y, txtur);
		this.scene = scene;
	}

	@Override
	public void onClick(int id) {
		
		scene.runStep(2);
		if(scene.hasEnoughMoney){
			Engine.sound.play("money");
		}
		switchScene("GameMall");
	}

}
