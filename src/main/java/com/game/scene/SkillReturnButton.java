/*
 * A button bound to the skill scene; when clicked, it calls that scene's goBack, plays the button
 * sound and sets the state machine's bonus count to zero, the same steps the back key takes.
 */
package com.game.scene;

import com.game.battle.logic.GameResources;
import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.widget.Button;

class SkillReturnButton extends Button {
    final SkillScene at_scene;

    SkillReturnButton(SkillScene skillScene, float x, float y, TextureRegion region) {
        super(x, y, region);
        at_scene = skillScene;
    }

    @Override
    public void onClick(int id) {
        at_scene.goBack();
        Engine.sound.play("button");// "button"
        // Reset the bonus count on leaving the scene
        GameResources.stateMachine.setBonusCount(0);
    }
}
