/*
 * Start-menu button that plays the click sound, clears SceneMapPass's params, pushes "StartGame"
 * as its first argument and switches to SceneMapPass.
 */
package com.game.scene2;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;

class StartButton extends com.og.ui.Button {
  final StartMenuScene owner;

  StartButton(StartMenuScene sender, float x, float y, TextureRegion frame) {
    super(x, y, frame);
    this.owner = sender;
  }

  @Override
  public void onClick(int id) {
    Engine.sound.play("button");
    Engine.getScene("SceneMapPass").clearParams();
    Engine.getScene("SceneMapPass").pushArgs(new Object[]{"StartGame"});
    switchScene("SceneMapPass");
  }
}
