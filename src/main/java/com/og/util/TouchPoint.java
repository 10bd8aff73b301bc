package com.og.util;

/**
 * One touch slot in design units. State: 0 down, 1 drag, 3 up.
 */
public class TouchPoint
{
	public int id;
	public int state;
	public float x;
	public float y;
	public float deltaX;
	public float deltaY;
	public float size;
}
