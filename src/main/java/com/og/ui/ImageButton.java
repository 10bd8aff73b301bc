package com.og.ui;

import com.og.Kernel.TextureRegion;

public class ImageButton extends com.og.widget.Button
{
	public ImageButton(float x, float y, TextureRegion frame)
	{
		super(x, y, frame);
	}
}
