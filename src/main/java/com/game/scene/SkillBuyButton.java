/*
 * On click, hands the params of the scene with the clicked id to the "DialogSkillBuy" scene, opens
 * that dialog as an overlay of "GameMall" and plays the "button1" sound.
 */
package com.game.scene;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.util.SafeList;
import com.og.widget.Button;

class SkillBuyButton extends Button {
    final SkillShopPanel panel;
    SkillBuyButton(SkillShopPanel panel, float x, float y, TextureRegion tex) {
        super(x, y, tex);
        this.panel = panel;
    }

    @Override
    public void onClick(int id) {
        SafeList params = Engine
                .getSceneById(id).getParams();
        Engine.getScene("DialogSkillBuy")
                .setParams(params);
        Engine.getScene("GameMall").openOverlay(
                "DialogSkillBuy");
        com.og.Kernel.Engine.sound.play("button1");
    }
}
