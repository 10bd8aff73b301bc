/*
 * Title menu: update adds five image buttons that open the map, exit, help, about and settings.
 * draw puts the ui3 background at the centre, onPrimaryDown starts the menu music, and the back
 * key posts the same exit_game event as the exit button.
 */
package com.game.scene2;

import android.view.KeyEvent;

import com.og.Kernel.Engine;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;

public class StartMenuScene extends Scene2 {
  public StartMenuScene(String name) {
    super(name);
  }
  
  @Override
  public void update() {
    // Each button gets this scene as its owner; start and exit share x 572 on the right side, help
    // and about share x 32 on the left, and settings is at x 767 near the top.
    addChild(new StartButton(this, 572.0f, 287.0f, Engine.getImage("Btn_start")));
    addChild(new ExitButton(this, 572.0f, 371.0f, Engine.getImage("Btn_exit")));
    addChild(new HelpButton(this, 32.0f, 30.0f, Engine.getImage("Btn_help")));
    addChild(new AboutButton(this, 32.0f, 447.0f, Engine.getImage("Btn_about")));
    addChild(new SettingsButton(this, 767.0f, 32.0f, Engine.getImage("Btn_settings")));
  }
  
  @Override
  public void draw(SceneMessage msg) {
    float w = getWidth();
    float h = getHeight();
    msg.drawImage(Engine.getImage("ui3"), w / 2, h / 2, 0.5f, 0.5f, 1.0f, 1.0f, 0.0f, -1);
  }
  
  @Override
  public boolean onTouchUp(int pId, float x, float y) {
    return false;
  }
  
  @Override
  public boolean onTouchDown(int pId, float x, float y) {
    return false;
  }
  
  @Override
  public boolean onTouchMove(int pId, float x, float y) {
    return false;
  }
  
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return false;
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // exit_game is posted, but false is still returned, so the key event is not reported as
    // handled.
    if(KeyEvent.KEYCODE_BACK == keyCode) {
      Engine.postEvent("exit_game");
    }
    return false;
  }
  
  @Override
  public void tick() { }

  @Override
  public void drawExtra(SceneMessage msg) { }

  @Override
  public void onSelect(int type) { }
  
  @Override
  public void onPrimaryDown() {
    Engine.sound.playMusic("startmenu");
  }
  
  @Override
  public void onEnter() {
    
  }
  
  @Override
  public void onPrimaryUp() {
  }
  
  @Override
  public void onExit() {
  }
}
