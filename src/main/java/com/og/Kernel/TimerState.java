package com.og.Kernel;

/**
 * One timer of TimerManager. State: 1 running, 2 stopped, 3 held, 5 stopped forever, 6 finished.
 */
public class TimerState
{
	public int id;
	public int duration;
	public float timeScale;
	public long startTime;
	public long endTime;
	public int elapsedBase;
	public int state;
}
