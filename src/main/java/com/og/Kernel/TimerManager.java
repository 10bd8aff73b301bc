package com.og.Kernel;

import android.util.Log;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Manages a pool of timers identified by id.
 * 
 * Timers are advanced by updating the shared current time.
 *
 */
public class TimerManager 
{	
/**
 * Advanced by the caller; every start time and elapsed time is measured against it.
 */
public long currentTime = 0;

/**
 * Only the Vector's initial capacity, not a limit on timers.
 */
protected int capacity = 2000;
protected Vector timers;	
protected ArrayList freeIds;		
protected int nextId;
	
	public TimerManager()
	{	
		timers = new Vector(capacity);
		freeIds = new ArrayList();
		this.nextId = 0;
		
		// Timer 0 stays in state 5, so every call naming it, or an out-of-range id, does nothing
		// or returns -1.
		this.createTimer();
		// The first timer will always be the global timer (state 5: stopped forever)
		((TimerState)timers.get(0)).state = 5;
	}

	
	/**
	 * Create a new timer returning the id 
	 * @return new timer id
	 */
	public int createTimer()
	{
		// Create a new timer 
		int timerId = 0;
		TimerState timer = null;
		
		// check to see if there are any free id's
		if( freeIds.size() != 0 )
		{
			// Re-use id
			timerId = ((Integer)(freeIds.get(0))).intValue();
			
			// Initialise new timer
			timer = getTimer(timerId);
			// A reused id keeps its existing TimerState object, which is reset below.
			freeIds.remove(0);
		}
		else
		{
			timer = new TimerState();
			timers.add(timer);
			// append new block on to vector
			timerId = nextId;
			nextId++;
		}
		
		// Initialise new timer (state 2: stopped)
		timer.id = timerId;
		timer.duration = 0;
		timer.timeScale = 1.0f;;
		timer.startTime = 0;
		timer.endTime = 0;
		timer.state = 2;
		
		return timerId;
	}
	
	/**
	 * Pause a timer
	 *
	 * @param timerId	Id of the timer to pause
	 */	
	public void pauseTimer(int timerId)
	{
		// State 2 makes getElapsedTime and getRemaining return -1 until the timer is started
		// again.
		TimerState timer = getTimer(timerId);
		
		// don't allow missing or global timer to pause
		if( timer.id != 0 && timer.state != 5 )
		{
			// pause timer
			timer.state = 2;
		}
	}
	
	/**
	 * Start / resume a timer
	 * 
	 * @param timerId	Id of the timer to start
	 * @param msRequired Time limit of the timer in ms
	 */
	public void startTimer(int timerId,int msRequired)
	{
		startTimerScaled(timerId,msRequired,1.0f);
	}

	/**
	 * Start / resume a timer which runs at a scaled speed
	 * 
	 * @param timerId	Id of the timer to start
	 * @param msRequired Time limit of the timer in ms
	 * @param timerScale	Controls the speed of the timer, (eg. 2 is twice real speed, 0.5 is half real speed)
	 */	
	public void startTimerScaled(int timerId,int msRequired,float timerScale)
	{	
		TimerState timer = getTimer(timerId);
		
		// don't allow missing or global timer to start
		if( timer.id != 0 && timer.state != 5 )
		{
			
			// Restarting resets the start point; currentTime 1000 with 500 ms gives endTime 1500.
			timer.duration = msRequired;
			timer.timeScale = timerScale;			
			timer.startTime = this.currentTime;		
			timer.endTime = timer.startTime + timer.duration;	
			timer.elapsedBase = 0;
			timer.state = 1;
		}
	}

	
	/**
	 * Return the amount of elapsed time on the timer
	 * 
	 * @param timerId	Id of the timer to query
	 * @return			Amount of elapsed time (ms)
	 */
	public int getElapsedTime(int timerId)
	{	
		TimerState timer = getTimer(timerId);
		
		int iRet_ElapsedTime = -1;
		
		if( timer.id != 0 && timer.state != 5 )
		{	
			// states 1, 3 and 6 carry elapsed time; 6 marks a finished timer
			switch(timer.state)
			{
				// These cases share one body on purpose.
				case 1 :
			
				case 6 :
				
				case 3 :
			
					if( 3 == timer.state )
					{
						iRet_ElapsedTime = (int) (timer.endTime-timer.startTime);
					}
					else
					{
						iRet_ElapsedTime = (int) (this.currentTime - timer.startTime);
						
						if( 1.0f != timer.timeScale )
						{	
							// Example: elapsedBase 0, 400 ms of real time at scale 2 gives 800.
							iRet_ElapsedTime = (int) (timer.elapsedBase + (( iRet_ElapsedTime - timer.elapsedBase ) * timer.timeScale));
						}
										
						// Clamps to the duration and marks state 6. With duration -1 every
						// non-negative value passes, so -1 is returned and the state stays 1.
						if( iRet_ElapsedTime >= timer.duration )
						{		
							if( -1 != timer.duration )
							{	
								timer.state = 6;
							}
							iRet_ElapsedTime = timer.duration;
						}
					}
				break; 
			}
		}
		
		return iRet_ElapsedTime;
	}

	/**
	 * Return the amount of remaining time on the timer
	 * 
	 * @param timerId	Id of the timer to query
	 * @return			Amount of remaining time (ms)
	 */
	public int getRemaining(int timerId)
	{
		TimerState timer = getTimer(timerId);
	
		int iRemaining = -1;

		if(	(timer.id != 0) && (timer.state != 5) &&
		    (1 == timer.state || 3 == timer.state || 6 == timer.state)
		)
		{
			// Elapsed time is clamped to the duration in states 1 and 6, so the result does not go
			// below zero there.
			iRemaining = timer.duration - getElapsedTime(timerId);
		}

		return iRemaining;
	}

	/**
	 * Return boolean value about if the timer is finished
	 * 
	 * @param timerId	Id of the timer to query
	 * @return			True if the time is finished
	 */	
	public boolean isFinished(int timerId)
	{
		// write last value of elapsed time
		getElapsedTime(timerId);
		
		// reget timer
		TimerState timer = getTimer(timerId);
		
		// The getElapsedTime call above is what moves a running timer to state 6; a duration of -1
		// never counts as finished.
		return  (6 == timer.state && timer.duration != -1);
	}
	
	/* (non-Javadoc)
	 * This is an internal method, don't use
	 */
	protected TimerState getTimer(int timerId)
	{
		TimerState timer;
		
		// Out-of-range ids are logged and mapped to timer 0, which the public methods ignore.
		if( timerId >= 0 && timerId < this.timers.size() )
		{
			timer = (TimerState)this.timers.get(timerId);
		}
		else
		{
			Log.e("debug","Not find timer id = " + timerId);
			timer = (TimerState)this.timers.get(0);
		}
		
		return timer;
	}
	
}
