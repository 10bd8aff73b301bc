/*
 * Start-menu button that plays the click sound and posts the exit_game event to the engine when
 * clicked.
 */
package com.game.scene2;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;

class ExitButton extends com.og.ui.Button {
  final StartMenuScene owner;

  ExitButton(StartMenuScene sender, float x, float y, TextureRegion frame) {
    super(x, y, frame);
    this.owner = sender;
  }

  @Override
  public void onClick(int id) {
    Engine.sound.play("button");
    Engine.postEvent("exit_game");
  }
}
