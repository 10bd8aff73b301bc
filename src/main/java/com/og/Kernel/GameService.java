package com.og.Kernel;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started with the game; it offers no binding.
 */
public class GameService extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
