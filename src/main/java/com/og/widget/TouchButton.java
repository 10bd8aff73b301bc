package com.og.widget;

import com.og.Kernel.TextureRegion;

public class TouchButton extends Button
{
	public TouchButton(float x, float y, TextureRegion frame)
	{
		super(x, y, frame);
	}
}
