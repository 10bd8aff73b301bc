/*
 * Buy button in the mall that opens the payment scene: it resets that scene, gives it "GameMall"
 * as its single parameter, and then has the mall switch to it.
 */
package com.game.scene2;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.widget.Button;

class BuyButton extends Button {
    final GameMallScene owner;

    BuyButton(GameMallScene owner, float x, float y, TextureRegion frame) {
        super(x, y, frame);
        this.owner = owner;
    }

    @Override
    public void onClick(int id) {
        Engine.getScene("SceneWPay").reset();
        Engine.getScene("SceneWPay").setParams(new Object[]{"GameMall"});
        // The switch is made on the GameMall scene, not through this button.
        Engine.getScene("GameMall").switchTo("SceneWPay");
        Engine.sound.play("button");
    }
}
