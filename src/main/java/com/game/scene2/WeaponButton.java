package com.game.scene2;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.widget.ToggleButton;

class WeaponButton extends ToggleButton {
    final GameMallScene owner;

    WeaponButton(GameMallScene owner, float f, float f2, TextureRegion... i) {
        super(f, f2, i);
        this.owner = owner;
    }

    /**
     * Only queues the weapon tab. GameMallScene.tick applies it a few ticks later.
     */
    @Override
    public void onClick(int i) {
        owner.pendingSwitch = true;
        owner.pendingAction = 0;
        Engine.sound.play("button");
    }
}
