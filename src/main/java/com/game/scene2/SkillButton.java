package com.game.scene2;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.widget.ToggleButton;

class SkillButton extends ToggleButton {
    final GameMallScene owner;

    SkillButton(GameMallScene owner, float f, float f2, TextureRegion... i) {
        super(f, f2, i);
        this.owner = owner;
    }

    /**
     * Only queues the skill tab. GameMallScene.tick applies it a few ticks later.
     */
    @Override
    public void onClick(int i) {
        owner.pendingSwitch = true;
        owner.pendingAction = 1;
        Engine.sound.play("button");
    }
}
