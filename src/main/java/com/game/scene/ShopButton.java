/*
 * A button on the map scene that opens the scene named GameMall. It clears that scene's
 * parameters, sets the map scene's name as its only parameter, switches to it and plays the button
 * sound.
 */
package com.game.scene;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.widget.Button;

class ShopButton extends Button {
    final MapScene at_scene;

    ShopButton(MapScene mapScene, float x, float y, TextureRegion region) {
        super(x, y, region);
        at_scene = mapScene;
    }

    @Override
    public void onClick(int id) {
        Engine.getScene("GameMall").clearParams();
        Engine.getScene("GameMall").setParams(new Object[]{at_scene.getName()});
        switchScene("GameMall");
        Engine.sound.play("button");// "button"
    }
}
