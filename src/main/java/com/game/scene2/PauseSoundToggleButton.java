package com.game.scene2;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.widget.ToggleButton;

/** 音效开关按钮2 */
class PauseSoundToggleButton extends ToggleButton {
    final PauseScene scene;
    PauseSoundToggleButton(PauseScene scene0, float x, float y, TextureRegion... images) {
        super(x,y,images);
        scene=scene0;
    }

    @Override
    public void onClick(int id) {
        // The state is read from the button registered under this id, not from this instance.
        // If no button is found, nothing changes and no click sound plays.
        ToggleButton button=(ToggleButton) Engine.getSceneById(id); if (null==button) return;

        // State 0 turns sound on and state 1 turns it off. Any other state changes nothing but
        // still plays the click.
        switch(button.getFrame()) {
            case 0: if (!Engine.isSoundEnabled()) Engine.setSoundEnabled(true);  break;
            case 1: if (Engine.isSoundEnabled()) Engine.setSoundEnabled(false); break;
        }

        Engine.sound.play("button");
    }

}
