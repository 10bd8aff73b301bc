/*
 * Revive confirmation button: it plays the click sound, then lets ResurgenceScene.attemptRevive
 * spend the cost and return to the fight when money suffices.
 */
package com.game.scene2;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.widget.Button;

class ReviveButton extends Button {
    final ResurgenceScene resurgence;
    ReviveButton(ResurgenceScene resurgence0, float x, float y, TextureRegion image) {
        super(x, y, image);
        resurgence=resurgence0;
    }
    @Override
    public void onClick(int id) {
        Engine.sound.play("button");
        resurgence.attemptRevive();
    }
}
