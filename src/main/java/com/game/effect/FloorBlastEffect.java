/*
 * Plays the floor blast animation once at a fixed point; on its last frame update drops the sprite
 * and clears alive so the manager removes the effect.
 */
package com.game.effect;

import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;

public class FloorBlastEffect extends Effect 
{
	private int frame;
	public FloorBlastEffect(float x, float y){
		this.x = x;
		this.y = y;
		alive = 1;
		frame = 0;
		
	 	sprite = new Sprite(Engine.loadSpriteData("FloorBlast"));
	     if(sprite!=null)
	      {
   	          sprite.setTexture(Engine.getImage("FloorBlast"));
   	          sprite.setPosition(x, y);
   	       
   	          sprite.setFrameDelay(100);
   	          sprite.setAnimation(frame);	   		  

   	          sprite.setScale(1f, 1f);;
   	          sprite.setLoaded(true);
   	          sprite.setDebugDraw(true);
	      }			
	}
	
	@Override
	public void update(){
		if(sprite != null)
	     {
	    	sprite.update();
	        // Once the sprite is gone, both update and render do nothing for the rest of this
	        // frame.
	        if(sprite.isLastFrame())
	         {
				  alive = 0;
				  sprite = null;
	         }
         }		  
	}
	@Override
	public void render(SceneMessage canvas){

		if(sprite != null)
		   {
		     // The animation index is set back to 0 before every draw.
		     sprite.setAnimation(frame);
		     sprite.draw(canvas);
		   }	
	}
}
