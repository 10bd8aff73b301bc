/*
 * Closes the revive scene without reviving by delegating to ResurgenceScene.exitResurgence, which
 * plays the click sound itself.
 */
package com.game.scene2;

import com.og.Kernel.TextureRegion;
import com.og.widget.Button;

/**
 * Close resurgence layer without revive.
 */
class ResurgenceCloseButton extends Button {
    final ResurgenceScene resurgence;
    ResurgenceCloseButton(ResurgenceScene resurgence0, float x, float y, TextureRegion image) {
        super(x, y, image);
        resurgence=resurgence0;
    }
    @Override
    public void onClick(int id) {
        resurgence.exitResurgence();
    }
}
