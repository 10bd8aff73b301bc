package com.game.scene2;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.widget.ToggleButton;

class SetMusicToggleButton extends ToggleButton {
    final GameSetScene owner;

    SetMusicToggleButton(GameSetScene owner, float x, float y, TextureRegion... frames) {
        super(x, y, frames);
        this.owner = owner;
    }

    @Override
    public void onClick(int id) {
        // Reads the clicked item by its id. A null item ends the click without a sound.
        ToggleButton button = (ToggleButton) Engine.getSceneById(id);
        if (button == null) return;
        // Frame 0 turns music on and 1 turns it off, matching refreshToggles. The setter is called
        // only when the state differs.
        switch (button.getFrame()) {
            case 0:
                if (!Engine.isMusicEnabled()) {
                    Engine.setMusicEnabled(true);
                }
                break;
            case 1:
                if (Engine.isMusicEnabled()) {
                    Engine.setMusicEnabled(false);
                }
                break;
        }
        Engine.sound.play("button");
    }
}
