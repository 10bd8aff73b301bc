/*
 * A plain float width and height, used by Texture for pixel counts and for per-pixel texture
 * steps.
 */
package com.og.util;

/**
 * A width and height.
 */
public class FloatSize
{
	public float width;
	public float height;

	public FloatSize()
	{
	}

	public FloatSize(float width, float height)
	{
		this.width = width;
		this.height = height;
	}
}
