/*
 * A button that passes a click to its mall scene's handleBack, which picks where to go back to,
 * and then plays the button sound.
 */
package com.game.scene2;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.widget.Button;

class BackButton extends Button {
    final GameMallScene owner;

    BackButton(GameMallScene owner, float x, float y, TextureRegion frame) {
        super(x, y, frame);
        this.owner = owner;
    }

    @Override
    public void onClick(int id) {
        owner.handleBack();
        Engine.sound.play("button");
    }
}
