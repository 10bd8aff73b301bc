package com.og.widget;

import com.og.Kernel.TextureRegion;

public class ClickBox extends Button
{
	public ClickBox(float x, float y, TextureRegion frame)
	{
		super(x, y, frame);
	}
}
