/*
 * Skill tab toggle in the mall. A click does not switch tabs at once: it queues action 1 on the
 * owning scene, which tick applies after its delay, and then plays the sound.
 */
package com.game.scene2;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.widget.ToggleButton;

class SkillButton extends ToggleButton {
    final GameMallScene owner;

    SkillButton(GameMallScene owner, float x, float y, TextureRegion... frames) {
        super(x, y, frames);
        this.owner = owner;
    }

    @Override
    public void onClick(int id) {
        owner.pendingSwitch = true;
        owner.pendingAction = 1;
        Engine.sound.play("button");
    }
}
