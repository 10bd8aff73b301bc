/*
 * A gold gain popup: a coin animation at 1.5 scale that rises 1.5 px per update, with a gain
 * image, the value in digit images and a money image beside it. When the coin animation reaches
 * its last frame, all images and the sprite are dropped and alive is cleared.
 */
package com.game.effect;

import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.sprite.Sprite;

public class GoldGainEffect extends Effect {
	
    private int frame;
	private TextureRegion gainImage;
	private TextureRegion countImage;
	private TextureRegion moneyImage;
	private int value;          
	
	public GoldGainEffect(float x, float y,int value){
		this.x = x;
		this.y = y;
		alive = 1;
		frame = 0;
		this.value = value;
		gainImage = Engine.getImage("GoldNumJIA");
		countImage = Engine.getImage("GoldNum");
		moneyImage = Engine.getImage("GoldNumMoney");
		
	 	sprite = new Sprite(Engine.loadSpriteData("Gold"));
	    
	    if(sprite!=null)
	     {
  	          sprite.setTexture(Engine.getImage("Gold"));
  	          sprite.setPosition(x, y);
  	       
  	          sprite.setFrameDelay(80);
  	          sprite.setAnimation(frame);	   		  

  	          sprite.setScale(1.5f, 1.5f);
  	          sprite.setLoaded(true);
  	          sprite.setDebugDraw(true);
	     }			
	}
	
	
	@Override
	public void update(){
		if(sprite != null)
	     {
	    	sprite.update();
	    	// Lowering y moves the popup up the screen; render applies the new y to the sprite
	    	// after drawing it.
	    	y = y - 1.5f;

	        if(sprite.isLastFrame())
	         {
	        	gainImage = null;
	        	countImage = null;
	        	moneyImage = null;
	    	    alive = 0;
	    	    sprite = null;
	         }
          }		  
	}

	@Override
	public void render(SceneMessage canvas){
		// Draws only while the sprite and all three images remain, so nothing shows after the last
		// frame.
		if(sprite != null && gainImage != null && countImage != null && moneyImage != null){
		      sprite.draw(canvas);
		      sprite.setPosition(x,y);
		      int width = String.valueOf(value).length();
		      float gainGoldImgX = x+20f;
		      float gainGoldImgY = y;
		      float goldNumImgX = x + 40f;
		      float goldNumImgY = y+10f;
		      // Digits are spaced 23 px, so a value of 25 puts the money image at x + 86.
		      float goldMoneyImgX = x + 40f + width*23;
		      float goldMoneyImgY = y +10f;
		      canvas.drawImage(gainImage, gainGoldImgX, gainGoldImgY, 0, 0.5f, 1.5f, 1.5f, 0, -1);
			  canvas.drawNumber(countImage, goldNumImgX, goldNumImgY, 0f,1, 1, 1, 0, value, 1f, -1);
			  canvas.drawImage(moneyImage, goldMoneyImgX, goldMoneyImgY, 0, 1, 1, 1, 0, -1);
		   }	
	}
}
