package com.og.Kernel;

/**
 * A child layer whose update() runs every frame. It hears when it is shown or hidden.
 */
public class Panel extends UILayer
{
	public Panel(float x, float y, float width, float height, float pivotX, float pivotY)
	{
		super(x, y, width, height, pivotX, pivotY);
	}

	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible) onShow(handle);
		else onHide(handle);
	}

	public void onShow(int handle)
	{
	}

	public void onHide(int handle)
	{
	}

	public void onMessage(int message, int value)
	{
	}
}
