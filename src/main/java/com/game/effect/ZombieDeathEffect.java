/*
 * Plays a zombie death animation at a point, with the animation chosen by level. Level 0 is
 * removed as soon as its animation ends; any other level freezes on the last frame for 200 more
 * updates before it is removed. Only the private deathSprite is drawn, so the inherited sprite
 * stays null.
 */
package com.game.effect;

import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;
import com.og.util.MathUtil2;

public class ZombieDeathEffect extends Effect
{
    private Sprite deathSprite;
	private int level;
	private int lifeTicks;
	
	public ZombieDeathEffect(float x, float y, int energy)
	{
		this.x = x;
		this.y = y;
		alive = 1;
		lifeTicks = 200;
		// An energy of 0 gives level 0 without a roll.
		if(energy != 0)
			this.level=rollLevel(energy);
		else 
			this.level=0;

     
	    deathSprite = new Sprite(Engine.loadSpriteData("zombie_dead"));
	    
	    if(deathSprite!=null)
         {
      	  deathSprite.setTexture(Engine.getImage("zombie_dead"));
      	  deathSprite.setPosition(x, y);
      	  
      	  deathSprite.setFrameDelay(100);
      	  deathSprite.setAnimation(level);	
      	  
      	  deathSprite.setLoaded(true);
      	  deathSprite.setDebugDraw(true);
           }
	}
	
	/**
	 * Draws a random int with bounds 0 and 100 and maps only exact multiples of 10 to a level: 10
	 * or 20 give 1, 30 or 40 give 2, and so on up to 90 or 100 giving 5. Any other roll, such as
	 * 37, returns the argument unchanged, so the level is then the energy value passed in.
	 */
	private int rollLevel(int level)
	{
		int roll=MathUtil2.randomInt(0, 100);
		switch(roll)
		{
		   case 10:
			   level=1;
			   break;
			   
		   case 20:
			   level=1;
			   break;
			   
		   case 30:
			   level=2;
			   break;	
			   
		   case 40:
			   level=2;
			   break;
			   
		   case 50:
			   level=3;
			   break;
			   
		   case 60:
			   level=3;
			   break;
			   
		   case 70:
			   level=4;
			   break;	
		   case 80:
			   level=4;
			   break;
			   
		   case 90:
			   level=5;
			   break;
			   
		   case 100:
			   level=5;
			   break;
			   
		   default:
			   break;
		}
		return level;
	}

	@Override
	public void update()
	{
		if(deathSprite!=null)
		   {
			deathSprite.update();
		 	if(deathSprite.isLastFrame())
	         {
 			   if(this.level == 0)
 				   {
 					  deathSprite = null;
 					  alive = 0;
 				   }
 			   else
 	 				{
 		 			    lifeTicks--;
 		  	            // Pins the sprite to its last frame on each update while the countdown
 		  	            // runs.
 		  	            deathSprite.setFrame(deathSprite.getAnimationFrameCount()-1);
 		  	            
 		  	            if(this.level != 0)
 	    	 		      {
 	    		    	    if(lifeTicks <= 0)
 	    		    	    {
 	    		    	    	lifeTicks = 0;
 	    		    	        alive = 0;
 	    		    	        deathSprite = null;
 	    	 				}
 	    		           }
 	 				   }
 		 	
 		 		  }
		   }
	
	}

	@Override
	public void render(SceneMessage canvas)
	{
		if(deathSprite!=null)
		   {
		     // Set before each draw so the chosen level's animation is the one shown.
		     deathSprite.setAnimation(this.level);
	         deathSprite.draw(canvas);
		   }

	}
}
