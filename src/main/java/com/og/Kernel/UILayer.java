package com.og.Kernel;

/**
 * A child layer of controls whose update() runs every frame.
 */
public class UILayer extends Scene
{
	public UILayer(float x, float y, float width, float height, float pivotX, float pivotY)
	{
		setSize(width, height);
		setPivot(pivotX, pivotY);
		setPosition(x, y);
	}

	@Override
	public void tick()
	{
		update();
	}
}
