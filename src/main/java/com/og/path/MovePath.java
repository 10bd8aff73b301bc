package com.og.path;

/**
 * A Path with a mode: in mode 1 it finishes at its last node.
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

	public boolean isFinished()
	{
		return mode == 1 && atEnd();
	}
}
