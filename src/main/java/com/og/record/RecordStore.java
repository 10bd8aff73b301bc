package com.og.record;

import android.content.Context;
import android.content.SharedPreferences;

import com.og.Kernel.Engine;

/**
 * A named record of the player's progress, kept across restarts of the app. It is the app's
 * SharedPreferences file of that name: reads come from memory, and each write is saved at once.
 */
public class RecordStore
{
	protected String name;

	public RecordStore(String name)
	{
		this.name = name;
	}

	protected SharedPreferences preferences()
	{
		return Engine.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defaultValue)
	{
		return preferences().getBoolean(key, defaultValue);
	}

	public boolean putBoolean(String key, boolean value)
	{
		return preferences().edit().putBoolean(key, value).commit();
	}

	public int getInt(String key, int defaultValue)
	{
		return preferences().getInt(key, defaultValue);
	}

	public boolean putInt(String key, int value)
	{
		return preferences().edit().putInt(key, value).commit();
	}

	public String getString(String key, String defaultValue)
	{
		return preferences().getString(key, defaultValue);
	}

	public boolean putString(String key, String value)
	{
		return preferences().edit().putString(key, value).commit();
	}
}
