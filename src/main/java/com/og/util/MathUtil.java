package com.og.util;

public class MathUtil
{
	/**
	 * The smallest power of two that is at least the value, and at least 1.
	 */
	public static float nextPowerOfTwo(float value)
	{
		int result = 1;
		while (result < value)
		{
			result <<= 1;
		}
		return result;
	}
}
