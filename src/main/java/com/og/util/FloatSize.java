package com.og.util;

/**
 * A width and height. Some files read them as x and y, others as width and height; the
 * constructor sets both pairs.
 */
public class FloatSize
{
	public float x;
	public float y;
	public float width;
	public float height;

	public FloatSize()
	{
	}

	public FloatSize(float width, float height)
	{
		this.x = this.width = width;
		this.y = this.height = height;
	}
}
