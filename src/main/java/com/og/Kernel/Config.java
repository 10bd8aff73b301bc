package com.og.Kernel;

/**
 * The layout reference size, taken from the design size when the surface is first created.
 */
public class Config
{
	public static float referenceWidth;
	public static float referenceHeight;

	public Config()
	{
		referenceWidth = GameActivity.getDesignWidth();
		referenceHeight = GameActivity.getDesignHeight();
	}
}
