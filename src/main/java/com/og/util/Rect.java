package com.og.util;

/**
 * A rectangle by its edges (left, top, right, bottom), not by its size.
 */
public class Rect
{
	public float left;
	public float top;
	public float right;
	public float bottom;

	public Rect(float left, float top, float right, float bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
