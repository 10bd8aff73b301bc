/*
 * A screen-wide sky blast: a large sprite falls from the top centre 10 px per update, adds two
 * smaller copies beside it once low enough, scatters floor blasts while it hangs, and when its
 * second animation ends kills every creature in the list it captured at creation. update moves it
 * and raises the flags; render acts on them, so the flags rely on update running before render
 * each frame.
 */
package com.game.effect;

import com.game.battle.logic.GameResources;
import com.galvilin.unit.Creature;
import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;
import com.og.util.Logger;
import com.og.util.MathUtil2;
import java.util.Vector;

public class SkyBlastEffect extends Effect {

    private int frame;
    
    /**爆炸积累控制 */
    private int blastCount;  
    /**
     * Updates since creation; floor blasts spawn only on multiples of 10.
     */
    private int ticks;  
    
    private boolean triggerBlast;  //启动爆炸
    private boolean blastDone;
    private boolean wavesStarted;

    private Vector targets;   //NPC池
	
	public SkyBlastEffect(){
		x = 400;  //屏幕中心
		y = 0;   //从顶部出现 
		// Counts floor blasts spawned; spawning stops once the count passes 15, so at most 16
		// appear.
		blastCount = 0;
		ticks = 0;
		frame = 0;
		alive = 1;
		
		triggerBlast = false;
		blastDone = false;
		wavesStarted = false;
		
        targets = new Vector();
	    
	 	sprite = new Sprite(Engine.loadSpriteData("SkyBlast"));
	    if(sprite!=null)
	     {
  	          sprite.setTexture(Engine.getImage("SkyBlast"));
  	          sprite.setPosition(x, y);
  	       
  	          sprite.setFrameDelay(100);
  	          sprite.setAnimation(frame);	   		  

  	          sprite.setScale(3f, 3f);
  	          sprite.setLoaded(true);
  	          sprite.setDebugDraw(true);
	     }	
	    
        //更新爆炸的NPC池
        targets.clear();
        // Keeps whatever list the NPC bank returns at creation; the clear above acts only on the
        // empty Vector made just before.
        targets = GameResources.npcBank.getUnits(); 
	}
	
	@Override
	public void update(){
		if(sprite != null)
	     {
			ticks++;
	    	sprite.update();

	        // From y = 0 at 10 px per update, y reaches 250 on the 25th update, so from the 26th
	        // update on the second animation plays and the flags are raised every update. Waves
	        // start on the 5th update, when y first reaches 50.
	        if(y > 240)
	         {
	        	frame = 1;
          	    triggerBlast = true;
           	    blastDone = true;
	         }
        
	           else
	            {
                  y = y + 10;
		           if(y >= 50)
		        	  wavesStarted = true; //爆炸由天而降，波动出现
                   }
          }
	}

	@Override
	public void render(SceneMessage canvas){
		if(sprite != null)
		   {
 	          // The scale and position are set again before each draw because the wave copies
 	          // below change them.
 	          sprite.setScale(3f, 3f);
 	          sprite.setPosition(x, y);
 	          sprite.setAnimation(frame);
			  sprite.draw(canvas);
			  
			  if(wavesStarted)
			     {
				  sprite.setScale(2f, 2f);
			      sprite.setPosition(x-200, y-50);
	              sprite.setAnimation(frame);
				  sprite.draw(canvas);
				  
				  sprite.setScale(1.5f, 1.5f);
			      sprite.setPosition(x+200, y-75);
	              sprite.setAnimation(frame);
				  sprite.draw(canvas);
		        }
			  if(blastCount <=15)
			  {
		         if(triggerBlast)
	  		     {
	            	   triggerBlast = false;
	            	   
	            	   // tick comes from Cooldown; the sound plays only when it returns true.
	            	   if(tick(300))
	 			         Engine.sound.play("skill_fire");
	            	   
	            	   float blastX = MathUtil2.randomInt(0, 800);
	            	   float blastY = MathUtil2.randomInt(0, 400);
	            	   // Only updates whose count is a multiple of 10 spawn a blast, so there is
	            	   // at most one per 10 updates; the random point is drawn either way.
	            	   if( ticks % 10 == 0)
	            	     {
	            		   // The three-argument spawn puts the floor blast in the overlay list.
	            		   GameResources.effectBank.spawn(2, blastX, blastY);
	            		   blastCount++;
	            		   Logger.logVerbose("爆炸生成的数量："+blastCount);
	            		 }
	  		        }
			  }
	  		 if(blastDone)
	  		    {
	  			blastDone = false;
	  			if(frame == 1)
	     		   {
		            if(sprite.isLastFrame())
		              {
		        	  wavesStarted = false;
		        	  
		        	  // Each captured creature gets hp 0, is booked through the state machine's
		        	  // handleDeath, and gets a burn effect and a gold gain effect carrying its
		        	  // level at its sprite position.
		        	  for(int i=0; i<targets.size();i++)
		        	      {
		                     final Creature npc = (Creature)targets.get(i);
		                  
		                     npc.hp = 0;
		                     float npcX = npc.sprite.getPositionX();
		                     float npcY = npc.sprite.getPositionY();
		                 
		                     /*爆炸降落后，NPC死亡处理 */
		                     GameResources.stateMachine.handleDeath(npc);
		                     GameResources.effectBank.spawn(8, npcX, npcY);
		                     
		                     //奖励金币特效
		           			 GameResources.effectBank.spawn(6, npcX, npcY, npc.level);
		        	        } 
		        	  
		        	   // Clearing the sprite stops further updates and renders; alive 0 lets the
		        	   // manager drop the effect.
		        	   alive = 0;
		               sprite = null;
		               }
	     		    }
	  			  }
		    }
	}
}
