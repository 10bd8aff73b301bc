/*
 * Static helpers for angles, random ranges, tolerant float comparison, parsing objects through
 * their string form, timestamps, native float buffers, and hit-testing a point against a scene
 * found by name through Engine.getScene.
 */
package com.og.util;

import android.graphics.PointF;
import android.graphics.RectF;

import com.og.Kernel.Engine;
import com.og.Kernel.Scene;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Calendar;
import java.util.Random;

public class MathUtil2
{
	public static float EPSILON = 1.1920929E-7f;

	static Random random = new Random();

	protected static float[] tmpFloats = new float[2];

	protected static PointF tmpPoint = null;

	protected static long lastTime = 0;

	protected static boolean initialized = false;

	public static double toRadians(float degrees)
	{
		// Multiplies by pi/180 in float precision before widening to double.
		return 0.017453292f * degrees;
	}

	public static float angleDegrees(float a_deltaX, float a_deltaY,
			float b_deltaX, float b_deltaY)
	{
		float angle;

		// x is passed as the first atan2 argument, so the angle is measured from the y axis and
		// then negated. For a=(1,0) and b=(0,0), atan2(1,0)=pi/2, which gives -90.
		angle = (float) Math.atan2((a_deltaX - b_deltaX), (a_deltaY - b_deltaY));

		angle *= 180.0f;

		angle /= 3.1415926;

		angle = -angle;

		return angle;
	}

	public static float angleDegrees(PointF a, PointF b)
	{
		return MathUtil2.angleDegrees(a.x, a.y, b.x, b.y);
	}

	public static int randomInt(int min, int max)
	{
		int range = 0;
		if (min > max)
		{
			range = min - max;
		}
		else
		{
			range = max - min;
		}

		// Masking the sign bit keeps the value non-negative, so the modulo below cannot be
		// negative.
		int value = random.nextInt() & Integer.MAX_VALUE;

		// Bounds are inclusive, and their order does not matter. For example, (3,7) and (7,3) both
		// give range 4, and value%5+3 falls from 3 to 7.
		return value % (range + 1) + Math.min(min, max);
	}

	public static int parseInt(Object value)
	{
		String stringValue;

		int returnVal = 0;

		if (value != null)
		{
			stringValue = toSafeString(value);
			if ( !(stringValue.equals("")) )
			{
				// Null or an empty string gives 0; any other text that is not an integer makes
				// Integer.parseInt throw NumberFormatException.
				returnVal = Integer.parseInt(stringValue);
			}
		}

		return returnVal;
	}

	public static long absDiff(long a, long b)
	{
		return Math.abs(a - b);
	}

	public static String timestamp() 
	{
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from zero, which is why 1 is added, so January prints as 01.
		return cal.get(Calendar.YEAR) + "-" +
		       padTwoDigits(cal.get(Calendar.MONTH)+1) + "-" +
		       padTwoDigits(cal.get(Calendar.DAY_OF_MONTH)) + " " +
		       padTwoDigits(cal.get(Calendar.HOUR_OF_DAY)) + ":" +
		       padTwoDigits(cal.get(Calendar.MINUTE)) + ":" +
		       padTwoDigits(cal.get(Calendar.SECOND));
	}
	public static String padTwoDigits(int num) 
	{
		return (num >= 10) ? ""+num : "0"+num;
	}
	public static String intToString(int a)
	{
		return String.valueOf(a);
	}

	public static FloatBuffer toFloatBuffer(float[] floats)
	{
		FloatBuffer result;
		// A direct buffer in native byte order; each float takes Float.BYTES (4) bytes.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(floats.length * Float.BYTES);
		byteBuffer.order(ByteOrder.nativeOrder());
		result = byteBuffer.asFloatBuffer();
		result.put(floats);
		((Buffer) result).position(0);

		// The position was reset to 0 after put, so reads start at the first float instead of at
		// the end.
		return result;
	}

	public static boolean nearlyEquals(float a, float b)
	{
		if (Math.abs(a - b) < 0.001f)

		{
			return true;
		}

		return false;
	}

	public static boolean withinTolerance(float a, float b, float tolerance)
	{
		boolean result = false;

		if (Math.abs(a - b) <= tolerance)
		{
			result = true;
		}

		return result;
	}

	public static boolean isInsideWindow(String windowName, float x, float y)
	{
		boolean result = false;

		if ( !(windowName.equals("")) )
		{

			Scene window;

			window = Engine.getScene(windowName);

			if (window != null)
			{
				float windowWidth;
				float windowHeight;
				float windowX;
				float windowY;

				windowWidth = window.getWidth();
				windowHeight = window.getHeight();
				windowX = window.getX();
				windowY = window.getY();
				// The window's x and y are its centre. For example, width 100 and height 50 at
				// (200,100) give left 150, right 250, top 75 and bottom 125.
				float windowLeft = windowX - (windowWidth / 2.0f);
				float windowRight = windowWidth + windowLeft;
				float windowTop = windowY - (windowHeight / 2.0f);
				float windowBottom = windowHeight + windowTop;
				// RectF.contains counts the left and top edges as inside and the right and bottom
				// edges as outside.
				RectF bounds = new RectF(windowLeft, windowTop, windowRight, windowBottom);

				if (bounds.contains(x, y))
				{
					result = true;
				}
			}
		}

		return result;
	}

	public static float elapsedSeconds(long startTime, long endTime)
	{
		// The difference is absolute, so argument order does not matter; 1500 gives 1.5.
		return ( (MathUtil2.absDiff(startTime, endTime)) / 1000.0f);
	}

	public static int roundToInt(float a)
	{
		// Adds 0.5 and then truncates toward zero: 2.4 gives 2 and 2.6 gives 3, but -2.6 gives -2.
		return (int)(0.5f + a);
	}

	public static String toSafeString(Object value)
	{
		String result;

		result = "";

		if (value != null)
		{
			result = value.toString();
			if (result.equals(""))
			{
				result = "";
			}
		}

		return result;
	}
    public static float parseFloat(Object value)
    {
        String stringValue;
        float floatValue;

        floatValue = 0;

        if (value != null)
        {
            stringValue = MathUtil2.toSafeString(value);
            if (stringValue.equals("") == false)
            {
                floatValue = (float)Double.parseDouble(stringValue);
            }
        }

        return floatValue;
    }
    public static boolean parseBoolean(Object value)
    {
        String stringValue;
        boolean booleanValue;

        booleanValue = false;
        if (value != null)
        {
            stringValue = MathUtil2.toSafeString(value);
            if (stringValue.equals("") == false)
            {
                // Boolean.valueOf returns true only for "true", in any letter case; any other text
                // gives false.
                booleanValue = Boolean.valueOf(stringValue).booleanValue();
            }
        }

        return booleanValue;
    }

    /**
     * The smallest power of two that is at least the value, and at least 1.
     */
    public static float nextPowerOfTwo(float value)
    {
        int result = 1;
        // Doubles from 1 until the result reaches the value, so 5 gives 8 and 4 stays 4.
        while (result < value)
        {
            result <<= 1;
        }
        return result;
    }
}
