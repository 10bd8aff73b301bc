/*
 * Start-menu button that plays the click sound and opens the GameSet overlay on the StartGame
 * scene.
 */
package com.game.scene2;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;

class SettingsButton extends com.og.ui.Button {
  final StartMenuScene owner;
  
  SettingsButton(StartMenuScene s, float x, float y, TextureRegion frame) {
    super(x, y, frame);
    owner = s;
  }
  
  @Override
  public void onClick(int id) {
    Engine.sound.play("button");
    Engine.getScene("StartGame").openOverlay("GameSet");
  }
}
