package com.game.scene;

import com.lorvefen.ProgressRecords;
import com.og.Kernel.Engine;
import com.og.Kernel.Layer;
import com.og.util.MathUtil2;
import com.og.widget.Button;
import com.og.xml.XmlTable;

/**
 * SceneBag's list of the owned weapons, five to a row. A tap on one opens the weapon's Employ
 * popup with the weapon's key and picture.
 */
public class BagLayer extends Layer {
	public BagLayer(float x, float y, float width, float height, float pivotX, float pivotY) {
		super(x, y, width, height, pivotX, pivotY);
		XmlTable config = Engine.getXml("WeaponConfig");
		int shown = 0;
		for (int row = 0; row < config.getRowCount(); row++) {
			String image = MathUtil2.toSafeString(config.getCell(row, 1));
			if (!ProgressRecords.isShopWeaponBought(image)) {
				continue;
			}
			addChild(new WeaponItem(160 + (shown % 5) * 120, 150 + (shown / 5) * 110, image,
					config.getCell(row, 0), config.getCell(row, 2)));
			shown++;
		}
	}

	/**
	 * One owned weapon; its arguments are the popup's: key, image, picture.
	 */
	static class WeaponItem extends Button {
		WeaponItem(float x, float y, String image, Object key, Object picture) {
			super(x, y, Engine.getTexture(image));
			setParams(key, image, picture);
		}

		@Override
		public void onClick(int id) {
			Engine.sound.play("button");
			Engine.getScene("DialogWeaponTips").setParams(getParams());
			Engine.getScene("SceneBag").openOverlay("DialogWeaponTips");
		}
	}
}
