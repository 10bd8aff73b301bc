/*
 * Wraps a raw, untyped HashMap that is created empty at construction and reached only through the
 * protected field.
 */
package com.og.Kernel;

import java.util.HashMap;

public class ObjectMap
{
	protected HashMap map;

	public ObjectMap()
	{
		map = new HashMap();
	}

}
