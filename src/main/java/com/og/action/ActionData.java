package com.og.action;

/**
 * Where a ComboAction has put its point.
 */
public class ActionData
{
	public float x;
	public float y;

	public void reset()
	{
		x = 0;
		y = 0;
	}

	public static ActionData createDefault()
	{
		return new ActionData();
	}
}
