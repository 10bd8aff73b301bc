/*
 * Banner scene that slides in from the right when it becomes primary, holds in the centre, then
 * slides out to the left and returns to FightLayer. onSelect drives its two steps: in phase 0 it
 * starts the hold, and tick then starts the slide out and sets phase 1; in phase 1 it resets and
 * switches scenes. The back key skips straight to FightLayer.
 */
package com.game.scene2;

import android.view.KeyEvent;

import com.og.Kernel.Engine;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;

public class MidfielderScene extends Scene2 {
  /**
   * Duration passed to every startTransition call, for both the slide in and the slide out.
   */
  private final int slideDuration;
  /**
   * The hold ends on the 71st tick, because the check is phaseFrames > 70.
   */
  private final int holdFrames;
  private int phaseFrames;
  private boolean holding;
  private int phase;
  
  public MidfielderScene(String name) {
    super(name);
        
    slideDuration = 1000;
    holdFrames = 70;
    holding = false;
    phase = 0;
    phaseFrames = 0;
  }
  
  @Override
  public void update() {
  }
  
  @Override
  public boolean onTouchDown(int id, float x, float y) {
    return false;
  }
  
  @Override
  public boolean onTouchMove(int id, float x, float y) {
    return false;
  }
  
  @Override
  public boolean onTouchUp(int id, float x, float y) {
    return false;
  }
  
  @Override
  public boolean onKeyDown(int key, KeyEvent evt) {
    boolean result = false;
    if(KeyEvent.KEYCODE_BACK == key) {
      resetAnimation();
      switchScene("FightLayer");
      result = true;
    }
    
    return result;
  }
  
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return false;
  }
  
  @Override
  public void onExit() {
  }
  
  /**
   * Restores the start state so the next run holds and slides again from phase 0.
   */
  public void resetAnimation() {
    holding = false;
    phase = 0;
    phaseFrames = 0;
  }
  
  @Override
  public void drawExtra(SceneMessage msg) { }
  
  @Override
  public void onSelect(int type) {
    if (phase == 0) {
      holding = true;
      phaseFrames = 0;
    } else {
      if(1 == phase) {
        resetAnimation();
        switchScene("FightLayer");
      }
    }
  }
  
  @Override
  public void onPrimaryUp() {
  }
  
  @Override
  public void onEnter() {
  }
  
  // After the hold time the banner slides out to the left.
  @Override
  public void tick() {
    if (holding) {
      ++phaseFrames;
      if (phaseFrames > holdFrames) {
        holding = false;
        phaseFrames = 0;
        phase = 1;
        float w = getWidth();
        float h = getHeight();
        startTransition(w / 2, h / 2, -w / 2, h / 2, slideDuration);
      }
    }
  }
  
  @Override
  public void draw(SceneMessage msg) {
    msg.drawImage(Engine.getImage("MidfielderAnimation"), 
        getWidth() / 2, getHeight() / 2, 0.5f, 0.5f, 1.0f, 1.0f, 0.0f, -1);
  }
  
  @Override
  public void onStateChange(int i) {
    super.onStateChange(i);
    switch(i) {
    case 13:
      Engine.sound.play("");
      break;
    }
  }
  
  @Override
  public void onPrimaryDown() {
    float w = getWidth();
    float h = getHeight();
    // The slide starts one screen width to the right of centre and ends at centre; phase is set
    // back to 0 so the next onSelect starts the hold.
    startTransition(w / 2 + w, h / 2, w / 2, h / 2, slideDuration);
    phase = 0;
  }
}
