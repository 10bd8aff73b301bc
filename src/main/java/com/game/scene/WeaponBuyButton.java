package com.game.scene;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.util.SafeList;
import com.og.widget.Button;

/**
 * 무기구매장면에 추가된 무기구매단추에 대한 프로그람코드
 */
class WeaponBuyButton extends Button {
	/**
	 * Constructor.
	 * @param x Button x position.
	 * @param y Button y position.
	 * @param tx Button Image.
	 */
	WeaponBuyButton(WeaponShopScene parent, float x, float y, TextureRegion tx) {
		super(x, y, tx);
		this.owner = parent;
	}
	private final WeaponShopScene owner;

	@Override
	public void onClick(int id) {
		// 무기정보를 대화창장면에 넘겨주고
		// 대화창면을 보여준다.
		SafeList args = Engine.getSceneById(id).getParams();
		Engine.getScene("DialogWeaponBuy").setParams(args);

		Engine.getScene("GameMall").openOverlay("DialogWeaponBuy");
		Engine.sound.play("button1");
	}
}
