package com.og.widget;

import com.og.Kernel.TextureRegion;

public class ItemButton extends Button
{
	public ItemButton(float x, float y, TextureRegion frame)
	{
		super(x, y, frame);
	}
}
