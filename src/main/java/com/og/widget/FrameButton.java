package com.og.widget;

import com.og.Kernel.TextureRegion;

/**
 * A widget whose frame only its owner sets.
 */
public class FrameButton extends Button
{
	public FrameButton(float x, float y, TextureRegion... frames)
	{
		super(x, y, frames);
	}

	public int getFrameIndex()
	{
		return getFrame();
	}

	public void setFrameIndex(int index)
	{
		setFrame(index);
	}
}
