package com.og.widget;

import com.og.Kernel.TextureRegion;

public class Picture extends Button
{
	public Picture(float x, float y, TextureRegion frame)
	{
		super(x, y, frame);
	}
}
