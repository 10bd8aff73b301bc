/*
 * Opens the recharge overlay from the revive scene: it resets SceneWPay, passes it
 * InterfaceResurgence, opens it over that scene and then hides the revive scene.
 */
package com.game.scene2;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.widget.Button;

class RechargeButton extends Button {
    final ResurgenceScene resurgence;
    RechargeButton(ResurgenceScene resurgence0, float x, float y, TextureRegion image) {
        super(x, y, image);
        resurgence=resurgence0;
    }
    @Override
    public void onClick(int id) {
        // 设置场景参数
        Engine.getScene("SceneWPay").reset();
        Engine.getScene("SceneWPay").setParams(new Object[]{"InterfaceResurgence"});
        // 显示充值场景
        Engine.getScene("InterfaceResurgence").openOverlay("SceneWPay");
        // This flag makes ResurgenceScene.onExit show the scene again and re-check affordability
        // through state 13.
        resurgence.rechargeOpened = true;
        Engine.getScene("InterfaceResurgence").setVisible(false);

        Engine.sound.play("button");
    }
}
