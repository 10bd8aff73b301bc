package com.og.xml;

import android.util.Xml;

import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

import com.og.Kernel.Engine;
import com.og.util.Logger;

/**
 * A table of text cells read from an XML asset: each row element holds its cells in column order,
 * and column 0 is the row's key.
 *
 * <pre>&lt;table&gt;&lt;row&gt;&lt;c&gt;key&lt;/c&gt;&lt;c&gt;value&lt;/c&gt;&lt;/row&gt;&lt;/table&gt;</pre>
 */
public class XmlTable
{
	protected Vector rows = new Vector();

	/**
	 * Reads the asset; null if it is missing or malformed.
	 */
	public static XmlTable load(String path)
	{
		try
		{
			InputStream stream = Engine.getContext().getAssets().open(path);
			try
			{
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(stream, "UTF-8");
				XmlTable table = new XmlTable();
				Vector row = null;
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
				{
					if (event != XmlPullParser.START_TAG) continue;
					if (parser.getName().equals("row"))
					{
						row = new Vector();
						table.rows.add(row);
					}
					else if (parser.getName().equals("c") && row != null)
					{
						row.add(parser.nextText());
					}
				}
				return table;
			}
			finally
			{
				stream.close();
			}
		}
		catch (Exception e)
		{
			Logger.logError("XmlTable load failed: " + path);
			return null;
		}
	}

	public int getRowCount()
	{
		return rows.size();
	}

	/**
	 * The cell, or null when the row or column is out of range.
	 */
	public Object getCell(int row, int col)
	{
		if (row < 0 || row >= rows.size()) return null;
		Vector cells = (Vector) rows.get(row);
		return (col >= 0 && col < cells.size()) ? cells.get(col) : null;
	}

	/**
	 * The row's cells in column order.
	 */
	public Object[] getRow(int row)
	{
		return ((Vector) rows.get(row)).toArray();
	}

	/**
	 * The index of the row whose column 0 is the key, or -1.
	 */
	public int findRow(String key)
	{
		for (int i = 0; i < rows.size(); i++)
		{
			if (key.equals(getCell(i, 0))) return i;
		}
		return -1;
	}

	public Object getCellByKey(String key, int col)
	{
		return getCell(findRow(key), col);
	}
}
