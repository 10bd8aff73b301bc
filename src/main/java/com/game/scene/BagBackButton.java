package com.game.scene;

import com.game.battle.logic.GameResources;
import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.widget.Button;

/**
 * 가방장면에 추가된 되돌아가기단추에 대한 프로그람코드
 */
class BagBackButton extends Button {
	/**
	 * Constructor.
	 * @param x Button x position.
	 * @param y Button y position.
	 * @param tx Button Image.
	 */
	BagBackButton(BagScene parent, float x, float y, TextureRegion tx) {
		super(x, y, tx);
		this.owner = parent;
	}
	private final BagScene owner;

	@Override
	public void onClick(int id) {
		// These are the same steps, in the same order, as the back key in BagScene.onKeyDown.
		owner.goBack();
		Engine.sound.play("button");
		GameResources.stateMachine.setBonusCount(0);
	}
}
