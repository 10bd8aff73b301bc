/*
 * Cancel button of the skill buy pop-up: a click returns to GameMall and plays the button sound,
 * buying nothing.
 */
package com.game.bag;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.ui.Button;

class TipCancelButton extends Button{
	
	final TipBuyScene scene;
	
	TipCancelButton(TipBuyScene scene, float x, float y, TextureRegion txtur) {
		super(x, y, txtur);
		this.scene = scene;
	}

	@Override
	public void onClick(int id) {
		
		switchScene("GameMall");
		Engine.sound.play("button");
	}

}
