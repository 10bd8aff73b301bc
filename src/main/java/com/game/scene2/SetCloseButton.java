/*
 * Settings close button. It plays the button sound first and then switches to "StartGame", the
 * same target as the settings scene's Back key.
 */
package com.game.scene2;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.widget.Button;

class SetCloseButton extends Button {
    final GameSetScene owner;

    SetCloseButton(GameSetScene owner, float x, float y, TextureRegion frame) {
        super(x, y, frame);
        this.owner = owner;
    }

    @Override
    public void onClick(int id) {
        Engine.sound.play("button");
        switchScene("StartGame");
    }
}
