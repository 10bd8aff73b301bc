package com.og.widget;

import com.og.Kernel.TextureRegion;

/**
 * A button of two frames, 0 and 1, that flips its frame before onClick runs.
 */
public class ToggleButton extends Button
{
	public ToggleButton(float x, float y, TextureRegion... frames)
	{
		super(x, y, frames);
	}

	@Override
	protected void click()
	{
		frame = 1 - frame;
		super.click();
	}
}
