package com.game.bag;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.ui.Button;

class EmployButton extends Button
{
    final BagLayer bagLayer;

    EmployButton(BagLayer bagLayer, float x, float y, TextureRegion region)
    {
        super(x, y, region);
        this.bagLayer = bagLayer;
    }

    @Override
    public void onClick(int id)
    {
        // Selection runs first, so SceneBag's arguments are cleared and set to "sure" with the new weapon
        // already set, before the scene switch.
        this.bagLayer.handleAction(2);
        Engine.getScene("SceneBag").clearParams();
        Engine.getScene("SceneBag").setParams("FightLayer", "sure");
        switchScene("SceneBag");
        Engine.sound.play("button");
    }
}
