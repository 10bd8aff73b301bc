/*
 * Measures an interval by comparing Engine.getTimestamp values with a start time recorded by tick.
 */
package com.og.util;

import com.og.Kernel.Engine;

public class Cooldown
{
	protected boolean started = false;
	protected long startTime = 0;

	public Cooldown()
	{
		started = false;
		startTime = 0;
	}

	protected boolean tick(int time)
	{
		// Trace for time=500: a call at t=0 starts the interval and returns true; a call at t=300
		// returns false; a call at t=600 returns false and clears started, so the next call starts
		// again and returns true.
		boolean ready = true;
		if ( !started )
		{
			startTime = Engine.getTimestamp();
			started = true;
		}
		else
		{
			if ((Engine.getTimestamp() - startTime) >= time)
			{
				 started = false;
				 ready =  false;
			}
			else
			{
				ready= false;
			}
		}

		return ready;
	}

}
