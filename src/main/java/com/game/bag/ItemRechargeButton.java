/*
 * Recharge button of the weapon buy pop-up: a click tells GameMall to open SceneWPay next, then
 * switches to GameMall and plays the button sound.
 */
package com.game.bag;

import com.game.scene2.GameMallScene;
import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.ui.Button;

class ItemRechargeButton extends Button{
	
	final ItemBuyScene scene;
	
	ItemRechargeButton(ItemBuyScene scene, float x, float y, TextureRegion txtur) {
		super(x, y, txtur);
		//指明控制的scene
		this.scene = scene;
	}

	@Override
	public void onClick(int id) {
		//设置下一个展开的界面
		GameMallScene mall = (GameMallScene) Engine.getScene("GameMall");
		// With no GameMall scene found, the switch still happens, but no next scene is set.
		if (mall != null) {
			mall.setNextScene("SceneWPay");
		}
		switchScene("GameMall");
		Engine.sound.play("button");
	}

}
