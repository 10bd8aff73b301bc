/*
 * Sequence of use: update calls resetTip to set the defaults, the setters then fill in text,
 * colour and duration, and state 13 builds the text image that draw shows 20 px right of centre.
 * tick counts frames; once the count passes displayFrames, onTimeout switches to the scene named
 * in parameter 0 on every tick until the scene changes. State 12 releases the built text and
 * resets the fields.
 */
package com.game.scene2;

import android.view.KeyEvent;

import com.og.Kernel.Engine;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.util.MathUtil2;

/**
 * Timed tip that renders its text as an image and returns to the scene named in arg 0 once
 * displayFrames has passed.
 */
public class TipScene extends Scene2 {
  private int displayFrames = 0;
  private int elapsedFrames = 0;
  
  private int textSize;
  private int textColor;
  private String text;
  private TextureRegion image;

  public TipScene(String name) {
    super(name);
  }
  
  @Override
  public void onPrimaryUp() {
  }
  
  @Override
  public void onExit() {
  }

  @Override
  public void onEnter() {
  }

  @Override
  public void onSelect(int type) { }

  @Override
  public void onStateChange(int type) {
    super.onStateChange(type);
    switch(type) {
    case 12:
      // Relies on resetTip having run (update calls it). Before that, text is null.
      if(!text.equals(""))
        Engine.getTextBuilder().releaseText(text);
      
      // Resetting after the release means a later state 13 builds nothing unless new text has been
      // set.
      resetTip();
      break;
    case 13:
      // With empty text no image is built and draw shows nothing.
      if(!text.equals(""))
        image = Engine.getTextBuilder().buildText(text, textSize, textColor);
      break;
    }
  }
  
  public void onTimeout() {
    String nextScene = MathUtil2.toSafeString(getParam(0));
    // An empty scene name leaves the tip where it is.
    if(!nextScene.equals(""))
      switchScene(nextScene);
  }

  @Override
  public void onPrimaryDown() {
  }

  @Override
  public void drawExtra(SceneMessage msg) {
  }
  
  @Override
  public void update() {
    resetTip();
  }
  
  @Override
  public void draw(SceneMessage msg) {
    float w = getWidth() / 2;
    float h = getHeight() / 2;
    
    if (image != null) {
      msg.drawImage(image, w + 20, h, 0.5f, 0.5f, 1.0f, 1.0f, 0.0f, -1);
    }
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
  
  public void setText(String text) {
    // An empty text is ignored, and the previous text stays.
    if (!text.equals("")) {
      this.text = text;
    }
  }

  public void setTextColor(int color) {
    this.textColor = color;
  }

  public void setDisplayFrames(int frames) {
    // Durations below 20 frames are raised to 20, so 5 becomes 20.
    if (frames < 20) {
      frames = 20;
    }
    displayFrames = frames;
  }
  
  @Override
  public boolean onKeyDown(int key, KeyEvent evt) {
    return false;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return false;
  }
  
  @Override
  public void tick() {
    elapsedFrames += 1;
    
    // With 20 frames set, the timeout first fires on the 21st tick.
    if (elapsedFrames > displayFrames) {
      onTimeout();
    }
  }

  public void resetTip() {
    elapsedFrames = 0;
    displayFrames = 20;
    image = null ;
    text = "";
    // Defaults are red text at size 22, shown for 20 frames.
    textColor = 0xffff0000;
    textSize = 22;
  }
}
