/*
 * Start-menu button that plays the click sound, clears the GameAbout scene's params, pushes
 * "StartGame" as its first argument, then opens GameAbout as an overlay on StartGame.
 */
package com.game.scene2;

import com.og.Kernel.Engine;
import com.og.Kernel.Scene2;
import com.og.Kernel.TextureRegion;

class AboutButton extends com.og.ui.Button {
  final StartMenuScene owner;

  AboutButton(StartMenuScene sender, float x, float y, TextureRegion frame) {
    super(x, y, frame);
    this.owner = sender;
  }

  @Override
  public void onClick(int id) {
    Engine.sound.play("button");
    
    Scene2 scene = Engine.getScene("GameAbout");
    scene.clearParams();
    
    scene.pushArgs(new Object[]{"StartGame"});    
    Engine.getScene("StartGame").openOverlay("GameAbout");
  }
}
