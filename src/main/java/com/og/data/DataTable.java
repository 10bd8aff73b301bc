package com.og.data;

import com.og.xml.XmlTable;

/**
 * A row/column view of an XML table; row 0 is data, and cells out of range are null.
 */
public class DataTable
{
	protected XmlTable table;

	public DataTable(XmlTable table)
	{
		this.table = table;
	}

	public int rowCount()
	{
		return table.getRowCount();
	}

	public Object get(int row, int col)
	{
		return table.getCell(row, col);
	}
}
