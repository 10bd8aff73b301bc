package com.og.Kernel;

/**
 * A child layer of a scene: its position, size and pivot, in design units.
 */
public class Layer extends Scene
{
	public Layer(float x, float y, float width, float height, float pivotX, float pivotY)
	{
		setSize(width, height);
		setPivot(pivotX, pivotY);
		setPosition(x, y);
	}
}
