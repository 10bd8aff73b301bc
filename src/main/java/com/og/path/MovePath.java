package com.og.path;

import android.graphics.PointF;

/**
 * A Path under the names the effects use; in mode 1 it finishes at its last node.
 */
public class MovePath extends Path
{
	protected int mode;

	public MovePath(String name)
	{
		super(name);
	}

	public MovePath(MovePath template)
	{
		super(template);
		mode = template.mode;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public void setStartIndex(int index)
	{
		select(index);
	}

	public PointF getStartPoint()
	{
		return getStart();
	}

	public PointF nextDirection(float x, float y, float speed)
	{
		return nextStep(x, y, speed);
	}

	public boolean isFinished()
	{
		return mode == 1 && atEnd();
	}
}
