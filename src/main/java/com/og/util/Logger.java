/*
 * Sends log messages to the Android log with the tag "debug", and only while Engine.isDebug() is
 * true.
 */
package com.og.util;

import android.util.Log;

import com.og.Kernel.Engine;

public class Logger
{
	/**
	 * 默认最小日志等级
	 */
	protected static int minLevel = 0;

	/**
	 * 在指定级别上写入一条日志消息
	 * @param level
	 * @param message
	 */
	public static void logLeveled(int level, String message)
	{
		if ( Engine.isDebug() )
		{
			// Only this method checks minLevel. With the default of 0, it lets through every level
			// that is 0 or above, and it logs at error priority.
			if (Logger.isLevelEnabled(level))
			{
				Log.e("debug", message);
			}
		}
	}

	/**
	 * 写入错误级别消息
	 * @param message
	 */
	public static void logError(String message)
	{
		// Error, warning and verbose messages ignore minLevel and depend only on debug mode.
		if ( Engine.isDebug() )
		{
			Log.e("debug", message);
		}
	}

	/**
	 * 写入警告级别消息
	 * @param message
	 */
	public static void logWarning(String message)
	{
		if ( Engine.isDebug() )
		{
			Log.w("debug", message);
		}
	}

	/**
	 * 写入详细级别消息
	 * @param message
	 */
	public static void logVerbose(String message)
	{
		if ( Engine.isDebug() )
		{
			Log.v("debug", message);
		}
	}

	protected final static boolean isLevelEnabled(int level)
	{
		return level >= minLevel;
	}

}
