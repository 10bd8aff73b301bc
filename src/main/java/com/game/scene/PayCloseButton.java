/*
 * A button bound to a pay scene; when clicked, it calls that scene's goBack to leave the pay
 * screen and then plays the button sound.
 */
package com.game.scene;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.widget.Button;

class PayCloseButton extends Button {
    final PayScene at_scene;

    PayCloseButton(PayScene payScene, float x, float y, TextureRegion region) {
        super(x, y, region);
        at_scene = payScene;
    }

    @Override
    public void onClick(int id) {
        at_scene.goBack();
        Engine.sound.play("button");// "button"
    }
}
