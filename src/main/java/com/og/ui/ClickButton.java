package com.og.ui;

import com.og.Kernel.TextureRegion;

public class ClickButton extends com.og.widget.Button
{
	public ClickButton(float x, float y, TextureRegion frame)
	{
		super(x, y, frame);
	}
}
