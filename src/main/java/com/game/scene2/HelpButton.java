/*
 * Start-menu button that plays the click sound, clears GameHelp's params, pushes "StartGame" as
 * its first argument, then opens GameHelp as an overlay on StartGame.
 */
package com.game.scene2;

import com.og.Kernel.Engine;
import com.og.Kernel.Scene2;
import com.og.Kernel.TextureRegion;

class HelpButton extends com.og.ui.Button {
  final StartMenuScene owner;

  HelpButton(StartMenuScene sender, float x, float y, TextureRegion frame) {
    super(x, y, frame);
    this.owner = sender;
  }

  @Override
  public void onClick(int id) {
    Engine.sound.play("button");
    
    Scene2 scene = Engine.getScene("GameHelp");
    scene.clearParams();
    
    scene.pushArgs(new Object[]{"StartGame"});    
    Engine.getScene("StartGame").openOverlay("GameHelp");
  }
}
