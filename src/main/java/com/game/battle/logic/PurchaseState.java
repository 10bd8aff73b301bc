/*
 * Holds two kinds of battle state: running kill, gold and streak counters that handleDeath feeds,
 * and a purchase flow. purchase takes a price point from 1 to 10, remembers it in requiredItem,
 * starts billing through the engine and reports an order whose id buildOrderId stores in
 * transactionId. handlePurchase is then called with the billing result; on success it grants the
 * reward for the remembered price point and sets active, which makes render show a success image
 * for a short run of frames. The remaining fields are plain flags and counters that other screens
 * read and set.
 */
package com.game.battle.logic;

import com.lorvefen.ProgressRecords;
import com.game.scene.MapSelectScene;
import com.galvilin.unit.Creature;
import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.util.MathUtil2;

public class PurchaseState
{
   /**
    * Set by a granted purchase and cleared by render once the success image has been shown long
    * enough.
    */
   protected  boolean active = false;
   /**
    * Counts the frames the success image has been drawn since active was last set.
    */
   protected  int activeTicks = 0;
	public void setBonusCount(int count)
	{
		bonusCount = count;
	}
	public void setStartTime(long t)
	{
		startTime = t;
	}
	/**
	 * Books one kill: the creature's level is its gold value, and the kill also extends the streak
	 * and sets the bonus count to 1.
	 */
	public void handleDeath(Creature npc)
	{
		killCount++;
		int gold = npc.getLevel();
        // The wallet gets the absolute value, so a level of -5 still adds 5 gold.
        ProgressRecords.addMoney(java.lang.Math.abs(gold));
        // The running total adds the level as it is, sign included.
        totalSum += gold;
		// Each kill counts in the streak and keeps it alive.
		incrementStreakCount();
		setBonusCount(1);
	}

	public void render(SceneMessage gsp)
	{
		// Needs both a canvas and a pending success; a null canvas leaves the counter untouched,
		// so the image waits for the next real frame.
		if(gsp != null && active)
		{
		  ++activeTicks;
		  
		  // The counter reaches 26 on the 26th call, which clears active; that frame still draws,
		  // so the image shows for 26 frames in all.
		  if(activeTicks > 25)
		    {
			  activeTicks = 0;
		      active = false;  
		    }
		
	       TextureRegion msg = Engine.getImage("buy_success");
	       gsp.drawImage(msg,Engine.getScreenWidth()/2.0f,Engine.getScreenHeight()/2.0f, 
	 				 0.5f,0.5f,1.0f,1.0f,0,-1);
		}
	}

	public void setReady(boolean ready)
	{
		this.ready = ready;
	}

	public int getKillCount()
	{
		return killCount;
	}

	public void setPhase(int phase)
	{
		this.phase = phase;
	}

	public int getGoldEarned()
	{
		return totalSum;
	}

	public void setDelay(int delay)
	{
		this.delay = delay;
	}

	/**
	 * Clears the kill and gold counters and marks ready; streak, bonus, phase and any pending
	 * purchase are left as they are.
	 */
	public void reset()
	{
		ready = true;
		killCount = 0;
		totalSum = 0;
	}

	public PurchaseState()
	{
		super();
		setReady(true);
		
		setDelay(0);
		killCount = 0;
		totalSum = 0;
		requiredItem = 0;
		active = false;
		activeTicks = 0;
		// Empty until buildOrderId runs; handlePurchase passes it on as the order id.
		transactionId = "";
	}

	private int bonusCount;
	private int phase;
	private int totalSum;
	private int delay;
	
	private long startTime;
	private int streakCount;
	private int maxCount;
	
	private boolean ready;
	private int killCount;
	/**
	 * The price point of the purchase waiting for a result; 0 means none is pending.
	 */
	private int requiredItem;
	private String transactionId;

	public int getTotalSum()
	{
		return getGoldEarned();
	}
	public boolean isReady()
	{
		return ready;
	}

	public int getBonusCount()
	{
		return bonusCount;
	}

	public int getPhase()
	{
		return phase;
	}

	public int getDelay()
	{
		return delay;
	}

	public void setMaxCount(int maxCount)
	{
		this.maxCount = maxCount;
	}
	public int getStreakCount()
	{
		return streakCount;
	}

	public void incrementStreakCount()
	{
		streakCount++;
	}
	public void resetStreakCount()
	{
		streakCount = 0;
	}
	public long getStartTime()
	{
		return startTime;
	}

	public int getMaxCount()
	{
		return maxCount;
	}
	
	/**
	 * Must follow purchase, which sets requiredItem. A false result drops the pending purchase. A
	 * true result passes the order id on and grants the reward for the pending price point;
	 * requiredItem is cleared only when the grant succeeds, so a failed grant leaves it pending
	 * and a later true result tries again.
	 */
	public void handlePurchase(boolean mvres)
	{	
	    if(mvres == false)
	       requiredItem = 0;
    	else  //检查购买成功，则存档
    	   {
    		 // A success with nothing pending, or with a negative value, only resets the pending
    		 // value.
    		 if(requiredItem>=1)
    		    {	
    		      com.lotuseed.android.e.a(transactionId);
    		      switch(requiredItem)
    		             {
    		              case 1:
                             // Price point 1 activates the second button of the map currently
                             // picked on the map scene; the bonus of 1000 gold plus one fire and
                             // one frost skill follows only if that map already counts as passed
                             // for that slot.
                             MapSelectScene mapScene = (MapSelectScene)Engine.getScene("LabelMap");
                                 if(mapScene != null)
                                   {
                                	 int mapId = mapScene.getCurrentMapIndex();
                                	 
                                     mapScene.activateButton(mapId, 2);
                                     boolean pass = ProgressRecords.isMapPassed(mapId, 2);
                                      // If the scene is missing or the map is not passed, the
                                      // purchase stays pending and no success image shows.
                                      if(pass)
                                         {
                                    	   ProgressRecords.addMoney(1000); 
                            			   ProgressRecords.addFireSkills(1); 
                            			   ProgressRecords.addFrostSkills(1); 
                            			   
                                    	   requiredItem = 0;
                                    	   active=true;
    		                             }
    		                       }
                                  break;
                                  
    		              case 2: 
    		     			  // Price points 2 to 4 grant gold, 5 to 7 fire skills and 8 to 10
    		     			  // frost skills, each only when the grant call returns true.
    		     			  if(ProgressRecords.addMoney(18000))				
				                   {
    		     				    requiredItem = 0;
                                    active=true;
                                    Engine.sound.play("money");
                                   }
    		    		      break;	
    		    		      
    		              case 3:
    		     			  if(ProgressRecords.addMoney(30000))
				                   {
    		     				   requiredItem = 0;
                                   active=true;
                                   Engine.sound.play("money");
                                  }
    		    		      break;	
    		    		      
    		              case 4:
    		     			  if(ProgressRecords.addMoney(55000))				
				                  {
    		     				   requiredItem = 0;
                                   active=true;
                                   Engine.sound.play("money");
                                  }
    		    		      break;	
    		    		      
    		              case 5:
    		     			  if(ProgressRecords.addFireSkills(12))				
				                  {
    		     				   requiredItem = 0;
                                   active=true;
                                   Engine.sound.play("money");
                                  }
    		                  break;	
    		                  
    		              case 6:
    		     			  if(ProgressRecords.addFireSkills(28))
				                  {
    		     				  requiredItem = 0;
                                  active=true;
                                  Engine.sound.play("money");
    		                	 }
    		                  break;	
    		                  
    		              case 7:
    		     			  if(ProgressRecords.addFireSkills(50))				
				                  {
    		     				  requiredItem = 0;
                                  active=true;
                                  Engine.sound.play("money");
    		                	 }
    		                  break;	
    		                  
    		              case 8:
    		     			  if(ProgressRecords.addFrostSkills(12))				
				                  {
    		     				  requiredItem = 0;
                                  active=true;
                                  Engine.sound.play("money");
    		                	 }
    		                  break;	
    		                   
    		              case 9:
 		     			     if(ProgressRecords.addFrostSkills(33))				
				                {
 		     				  requiredItem = 0;
                               active=true;
                               Engine.sound.play("money");
    		                	}
 		                    break;	
 		                    
    		              case 10:
 		     			     if(ProgressRecords.addFrostSkills(60))				
				                {
 		     				  requiredItem = 0;
                              active=true;
                              Engine.sound.play("money");
    		                	}
                             break;	
    		              }
    		      }
    		     else
    		        requiredItem = 0;
    		   }

	}

	/**
	 * Starts a purchase: picks the cost in cents and the pay code for the price point, then, for
	 * any positive point, records it as pending, asks the engine's billing to pay once and reports
	 * the order.
	 */
	public void purchase(int pricePoint)
	{
		String mycode = "";
		String cost = "价格";	
				
		switch(pricePoint)
		      {
			        case 1: 
			               cost = "400";
			               mycode = "YOUR_PAYCODE_01";
			    	       break;
			    	       
			        case 2: 
			               cost = "400";
			               mycode = "YOUR_PAYCODE_02";
			    	       break;	
		    	           	    	       
			        case 3: 
			               cost = "600";
			               mycode = "YOUR_PAYCODE_03";
			    	       break;	
		    	           	    	       
			        case 4: 
			               cost = "1000";
			               mycode = "YOUR_PAYCODE_04";
			    	       break;	
		    	           	    	       		    	           
			        case 5: 
			               cost = "400";
			               mycode = "YOUR_PAYCODE_05";
			    	       break;	
		    	           	    	       
			        case 6: 
			               cost = "600";
			               mycode = "YOUR_PAYCODE_06";
			    	       break;	
		    	           	    	       
			        case 7: 
			               cost = "1000";
			               mycode = "YOUR_PAYCODE_07";
			    	       break;	
			    	       
			        case 8: 
			               cost = "400";
			               mycode = "YOUR_PAYCODE_08";
			    	       break;	
		    	           	    	       
			        case 9: 
			               cost = "600";
			               mycode = "YOUR_PAYCODE_09";
			    	       break;		  
			    	       
			        case 10: 
			               cost = "1000";
			               mycode = "YOUR_PAYCODE_10";
			    	       break;			    	       			        			 			    	           	    	       			        
			        default: break; 
		        }

		// Zero or negative points start nothing and leave any pending purchase as it was.
		if(pricePoint > 0)   
		   {
		    requiredItem = pricePoint;
	    	Engine.getBilling().pay(mycode,1);
	    	
			String oid = String.valueOf(pricePoint);
				
	    	// The cost is divided by 100 in integer arithmetic before widening, so 400 gives 4.0,
	    	// 600 gives 6.0 and 1000 gives 10.0.
	    	double amount = Double.valueOf(Integer.valueOf(cost) /100);
							
	    	// buildOrderId runs here, after pay was called, and its result both goes into the
	    	// report and becomes the id handlePurchase later uses.
	    	com.lotuseed.android.e.a(buildOrderId(), oid, amount, 
										"CNY", amount, "MMSDK");
			 
		    }
	}
    
    //生成订单号
    public String buildOrderId()
    {
    	// Joins three parts with "&": the value from the library call, the current timestamp and a
    	// random int drawn with bounds 0 and 100000; the result replaces transactionId and is
    	// returned.
    	transactionId = "";
		   transactionId= String.valueOf(com.lotuseed.android.f.b())
				+"&"+MathUtil2.timestamp()+"&"+String.valueOf(MathUtil2.randomInt(0,100000));
		   return transactionId;

    }

	// Another name that the skill screen calls.
	public void route(int pricePoint) { purchase(pricePoint); }

	/** The tutorial and UI gate: 0..2 the tutorial steps, 3 normal play. */
	private int state;
	public int getState() { return state; }
	public void setState(int state) { this.state = state; }

	/** The touch action: 0 none, 1 drag, 2 press. */
	private int action;
	public int getAction() { return action; }
	public void setAction(int action) { this.action = action; }

	/** Shots are not counted, so a touch in the field always fires. */
	public int getAmmo() { return 1; }

	private boolean paused;
	public void setPaused(boolean paused) { this.paused = paused; }
}
