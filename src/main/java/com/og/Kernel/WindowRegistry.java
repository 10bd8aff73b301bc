/*
 * Gives scenes integer handles that are indexes into a Vector, with an optional map from names to
 * handles. Removing a window clears its slot and queues the index in freeHandles. addWindow takes
 * indexes from the front of that queue before it grows the Vector, so freed handles are reused
 * first-in, first-out. Named calls go through the handle calls and keep nameToHandle in step only
 * when they succeed.
 */
package com.og.Kernel;

import com.og.util.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

public class WindowRegistry
{
	protected Vector windows ;
	protected HashMap nameToHandle;
	protected LinkedList freeHandles ;

	public WindowRegistry()
	{
		windows = new Vector(100);
		nameToHandle = new HashMap(100);
		freeHandles = new LinkedList();
	}

	/**
	 * Returns the new handle, or -1 if the window is null or already holds a handle other than -1.
	 */
	public int addWindow(Scene window)
	{
		int handle;
		handle = -1;

		if (window == null)
		{
			Logger.logError("NULL Window!!!!");
		}
		else if (window.handle == -1)
		{
			// Reuse example: with handles 0, 1 and 2 live, removing 1 queues it, and the next
			// addWindow returns 1 and fills that slot again.
			if (freeHandles.size() > 0)
			{
				handle = ((Integer) freeHandles.get(0)).intValue();
				window.handle = handle;
				windows.set(handle, window);

				freeHandles.remove(0);
			}
			else
			{
				// With no free index, the new handle is the current size, so handles stay equal to
				// Vector indexes.
				handle = windows.size();
				window.handle = handle;
				windows.add(window);
			}
		}
		else
		{
			// removeWindow does not reset window.handle, so a scene that was removed keeps its old
			// handle and is refused here.
			Logger.logError("UnValid Window Handle!!!!");
		}

		return handle;
	}

	public int addNamedWindow(Scene window, String name)
	{
		int handle;
		handle = -1;

		// An empty name is refused with -1. A repeated name replaces the earlier mapping, which
		// leaves the earlier window registered but unnamed.
		if ( !(name.equals("")) )
		{
			int candidateHandle;
			candidateHandle = addWindow(window);

			if ( candidateHandle != -1 )
			{
				nameToHandle.put(name, candidateHandle);
				handle = candidateHandle;
			}
		}

		return handle;
	}

	public Scene getWindow(int handle)
	{
		Scene window;
		window = null;

		// A handle out of range, or one whose slot was cleared, gives null and logs an error.
		if ( handle < windows.size() && handle >= 0 )
		{
			window = (Scene) windows.get(handle);

			if (window == null)
			{
				Logger.logError("not found handle:" + handle + "window!!!!");
				window = null;
			}
		}
		else
		{
			Logger.logError("not found handle:" + handle + "window!!!!");
			window = null;
		}

		return window;

	}

	public Scene getWindowByName(String name)
	{
		Scene window;
		window = null;

		if (nameToHandle.containsKey(name))
		{
			// If a handle was removed through removeWindow directly, its name stays mapped and
			// later resolves to whatever scene reuses that slot.
			window = getWindow(((Integer) nameToHandle.get(name)).intValue());
		}

		return window;
	}

	public int removeWindow(int handle)
	{
		int returnCode;
		returnCode = -1;

		if ( handle < windows.size() && handle >= 0 )
		{
			Scene window;
			window = (Scene) windows.get(handle);

			if (window != null)
			{

                 // The scene gets state code 11 while it is still in the registry; the slot is
                 // cleared only afterwards.
                 window.onStateChange(11);

				windows.set(handle, null);

				freeHandles.add(handle);

				returnCode = handle;

			}
		}

		return returnCode;
	}

	public void removeNamedWindow(String name)
	{
		if (nameToHandle.containsKey(name))
		{
			// The name is dropped only when the removal succeeded.
			if (-1 != removeWindow(((Integer) nameToHandle.get(name)).intValue()))
			{
				nameToHandle.remove(name);
			}
		}
	}
}
