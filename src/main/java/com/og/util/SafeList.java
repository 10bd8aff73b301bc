/*
 * ArrayList whose get returns null for an index out of range instead of throwing, and which makes
 * removeRange public.
 */
package com.og.util;

import java.util.ArrayList;

public class SafeList extends ArrayList
{
	public SafeList(SafeList list)
	{

		// A null source list leaves the new list empty.
		if (list != null)
		{
			clear();
			addAll(list);
			trimToSize();
		}

	}

	public SafeList(Object... objects)
	{
		super(objects.length);
		if (objects != null)
		{
			int i;

			for (i = 0; i != objects.length; i++)
			{
				add(objects[i]);
			}
		}
	}

	@Override
	public Object get(int index)
	{
		// The range check lets callers read past either end and get null, so a null result can
		// mean an index out of range or a stored null.
		if (index < size() && index >= 0)
		{
			return super.get(index);
		}

		return null;
	}

	@Override
	public void removeRange(int fromIndex, int toIndex)
	{
		super.removeRange(fromIndex, toIndex);
	}

}
