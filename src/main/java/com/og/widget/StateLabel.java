package com.og.widget;

import com.og.Kernel.TextureRegion;

/**
 * A widget whose state, the frame it shows, only its owner sets.
 */
public class StateLabel extends Button
{
	public StateLabel(float x, float y, TextureRegion... frames)
	{
		super(x, y, frames);
	}

	public int getState()
	{
		return getFrame();
	}

	public void setState(int state)
	{
		setFrame(state);
	}
}
