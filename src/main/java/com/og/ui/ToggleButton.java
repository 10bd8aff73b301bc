package com.og.ui;

import com.og.Kernel.TextureRegion;

/**
 * A toggle whose state is its frame: 0 on, 1 off.
 */
public class ToggleButton extends com.og.widget.ToggleButton
{
	public ToggleButton(float x, float y, TextureRegion... frames)
	{
		super(x, y, frames);
	}

	public int getState()
	{
		return getFrame();
	}
}
