package com.game.scene2;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.widget.Button;

class SetCloseButton extends Button {
    final GameSetScene owner;

    SetCloseButton(GameSetScene owner, float f, float f2, TextureRegion r) {
        super(f, f2, r);
        this.owner = owner;
    }

    /**
     * Closes settings by going to "StartGame", the same as the back key.
     */
    @Override
    public void onClick(int i) {
        Engine.sound.play("button");
        goToScene("StartGame");
    }
}
