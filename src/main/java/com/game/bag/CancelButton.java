/*
 * Button that switches to SceneBag and plays the button sound when clicked, the same effect as the
 * back key in BagLayer.
 */
package com.game.bag;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.ui.Button;

class CancelButton extends Button
{
    final BagLayer bagLayer;

    CancelButton(BagLayer bagLayer, float x, float y, TextureRegion region)
    {
        super(x, y, region);
        this.bagLayer = bagLayer;
    }

    @Override
    public void onClick(int id)
    {
        switchScene("SceneBag");
        Engine.sound.play("button");
    }
}
