/*
 * A button that the map scene places; when clicked, it asks that scene to start a fight and then
 * plays the button sound.
 */
package com.game.scene;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.widget.Button;

class FightButton extends Button {
    final MapScene at_scene;

    FightButton(MapScene mapScene, float x, float y, TextureRegion region) {
        super(x, y, region);
        at_scene = mapScene;
    }

    @Override
    public void onClick(int id) {
        at_scene.startFight();
        Engine.sound.play("button");// "button"
    }
}
