/*
 * A coin sprite that travels along a route loaded from path data, drawing the amount beside it
 * with an icon before the number and a money image after it. Each update moves it along the path
 * by speed; once the path reports it is finished, reset clears the images, the sprite and alive so
 * the manager drops it.
 */
package com.game.effect;

import android.graphics.PointF;
import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.path.MovePath;
import com.og.sprite.Sprite;

public class GoldCoinEffect extends Effect{

	private MovePath path;
	private int speed = 10;
	private int frameIndex;
	private TextureRegion iconImage;
	private TextureRegion numberImage;
	private TextureRegion moneyImage;
	private int amount;

	
	public GoldCoinEffect(int amount){
		alive = 1;
		frameIndex = 0;
		this.amount = amount;
		// Must be null before startPath, which builds a route only when none exists.
		path = null;
		iconImage = Engine.getImage("jianhao");
		numberImage = Engine.getImage("GoldNum");
		moneyImage = Engine.getImage("GoldNumMoney");
		startPath(0);
		sprite = new Sprite(Engine.loadSpriteData("Gold"));
		if(sprite!=null)
		   {
			  sprite.setTexture(Engine.getImage("Gold"));
			  sprite.setFrameDelay(80);
			  sprite.setAnimation(frameIndex);	 
			  sprite.setScale(1f, 1f);
			  
			  sprite.setLoaded(true);
			  sprite.setDebugDraw(true);
		   }
	}
	/**
	 * Clearing the sprite and images stops both update and render, and alive 0 marks the effect
	 * dead.
	 */
	private void reset(){
		speed = 0;
		path = null;
		iconImage = null;
		numberImage = null;
		moneyImage = null;
		alive = 0;
		sprite = null;

	}
	@Override
	public void update(){
		if(sprite != null && path != null){
			sprite.update();
			// The returned direction is multiplied by speed to get this update's move.
			PointF direction = path.nextStep(x,y,speed);
			x = x + direction.x * speed;
			y = y + direction.y * speed ;
			if(path.isFinished()){
				reset();
			}	
		}				 	
	}
	
	public void startPath(int startIndex)
	{
		if(path == null){
			path = new MovePath("GoldPath");
			path.setMode(1);
			path.build();
			// The built path is copied into a new MovePath before a start index is chosen, and the
			// coin starts at that path's start point.
			path = new MovePath(path);
			path.select(startIndex); 
		  
		  PointF startPoint = path.getStart();
		  x = startPoint.x;
		  y = startPoint.y;
		 }
	}

		
	@Override 
	public void render(SceneMessage canvas){
		// Nothing is drawn for an amount of 0 or less, though the coin still moves.
		if(sprite != null && iconImage != null && numberImage != null && moneyImage != null &&amount >0){
			sprite.draw(canvas);
			sprite.setPosition(x,y);
			int width = String.valueOf(amount).length();
			float addMoneyX = x + 20f;
			float addMoneyY = y;
			float addMoneyNumberX = x + 40f;
			float addMoneyNumberY = y + 10f;
			// The money image sits after the digits at 23 px each: an amount of 350 has 3 digits,
			// so it is placed at x + 109.
			float goldMoneyImgX = x + 40f + width*23;	
			float goldMoneyImgY = y + 10f;	
			canvas.drawImage(iconImage, addMoneyX, addMoneyY, 0, 0.5f, 1.5f,1.5f, 0, -1);
			canvas.drawNumber(numberImage, addMoneyNumberX, addMoneyNumberY, 0f,1, 1,
					   								 1,	0, amount,1f, -1);
			canvas.drawImage(moneyImage, goldMoneyImgX, goldMoneyImgY, 0, 1, 1, 1, 
	   								 0, -1);		
		}
	
	}
	
	
}
