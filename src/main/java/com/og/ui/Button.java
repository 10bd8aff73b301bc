package com.og.ui;

import com.og.Kernel.TextureRegion;

/**
 * A button whose state is the frame it shows.
 */
public class Button extends com.og.widget.Button
{
	public Button(float x, float y, TextureRegion... frames)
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
