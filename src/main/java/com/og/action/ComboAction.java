package com.og.action;

/**
 * A timed move: after its delay, a point goes in a straight line from one position to another
 * over the duration, in ms.
 */
public class ComboAction
{
	public static final ComboAction EMPTY = new ComboAction(0, 0, 0, 0, 0, 0);

	protected int delay;
	protected int duration;
	protected float fromX;
	protected float fromY;
	protected float toX;
	protected float toY;

	public ComboAction(int delay, int duration, float fromX, float fromY, float toX, float toY)
	{
		this.delay = delay;
		this.duration = duration;
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
	}

	public int getDelay()
	{
		return delay;
	}

	public int getDuration()
	{
		return duration;
	}

	/**
	 * Writes the position at that time into the data.
	 */
	public void apply(int time, ActionData out)
	{
		float done = (duration <= 0) ? 1 : Math.min(1, (float) time / duration);
		out.x = fromX + (toX - fromX) * done;
		out.y = fromY + (toY - fromY) * done;
	}
}
