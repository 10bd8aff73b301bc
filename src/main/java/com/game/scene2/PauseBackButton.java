/*
 * Pause-menu button that switches back to "FightLayer" and then plays the button sound, the same
 * as pressing Back in the pause scene.
 */
package com.game.scene2;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.widget.Button;

class PauseBackButton extends Button {
    final PauseScene owner;

    PauseBackButton(PauseScene owner, float x, float y, TextureRegion frame) {
        super(x, y, frame);
        this.owner = owner;
    }

    @Override
    public void onClick(int id) {
        switchScene("FightLayer");
        Engine.sound.play("button");
    }
}
