/*
 * Close button for the skill purchase scene. A click switches to "FightLayer" and then plays the
 * button sound, the same as pressing Back in that scene.
 */
package com.game.scene2;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.widget.Button;

class BuySkillCloseButton extends Button {
    final BuySkillScene owner;

    BuySkillCloseButton(BuySkillScene owner, float x, float y, TextureRegion texture) {
        super(x, y, texture);
        this.owner = owner;
    }

    @Override
    public void onClick(int id) {
        switchScene("FightLayer");
        Engine.sound.play("button");
    }
}
