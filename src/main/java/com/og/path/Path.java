package com.og.path;

import android.graphics.PointF;
import android.graphics.RectF;

import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.util.Logger;
import com.og.util.MathUtil2;
import com.og.xml.XmlTable;

import java.util.Vector;

/**
 * Walking routes read from the assets table data/NAME.xml, one row per node: id, x, y. A route
 * that starts at node n runs on through n+1, n+2, ... until an id is missing. A copy made from a
 * built template walks one selected route.
 */
public class Path
{
	protected String name;
	/** The start node ids, in the order addNode got them. */
	protected Vector starts = new Vector();
	/** One PointF[] per start node. */
	protected Vector routes = new Vector();
	protected PointF[] points = new PointF[0];
	/** The node walked toward. */
	protected int target;

	public Path(String name)
	{
		this.name = name;
	}

	public Path(Path template)
	{
		name = template.name;
		routes = template.routes;
		select(0);
	}

	public void addNode(int nodeId)
	{
		starts.add(Integer.valueOf(nodeId));
	}

	/**
	 * Reads the nodes of each added start; with none added, the one route from node 1.
	 */
	public void build()
	{
		routes = new Vector();
		XmlTable table = Engine.getXml(name);
		if (table == null)
		{
			Logger.logError("Path: no data " + name);
			return;
		}
		if (starts.isEmpty())
			addNode(1);
		for (int i = 0; i < starts.size(); i++)
		{
			Vector chain = new Vector();
			for (int id = ((Integer) starts.get(i)).intValue();; id++)
			{
				int row = table.findRow(String.valueOf(id));
				if (row < 0)
					break;
				chain.add(new PointF(MathUtil2.parseFloat(table.getCell(row, 1)), MathUtil2.parseFloat(table.getCell(row, 2))));
			}
			routes.add(chain.toArray(new PointF[chain.size()]));
		}
	}

	/**
	 * Picks route index (0 = the first added start); an unknown index gives an empty route.
	 */
	public void select(int index)
	{
		points = (index >= 0 && index < routes.size()) ? (PointF[]) routes.get(index) : new PointF[0];
		target = 1;
	}

	public PointF getStart()
	{
		return points.length > 0 ? new PointF(points[0].x, points[0].y) : new PointF();
	}

	protected boolean atEnd()
	{
		return target >= points.length;
	}

	/**
	 * The unit direction from (x, y) to the next node. A node within step is passed; after the
	 * last node, (0, 0).
	 */
	public PointF nextStep(float x, float y, float step)
	{
		for (; !atEnd(); target++)
		{
			float dx = points[target].x - x;
			float dy = points[target].y - y;
			float d = (float) Math.sqrt(dx * dx + dy * dy);
			if (d > step)
				return new PointF(dx / d, dy / d);
		}
		return new PointF(0, 0);
	}

	/**
	 * The heading of the current segment: 0 left, 1 down, 2 right, 3 up.
	 */
	public int getDirection()
	{
		int i = Math.min(target, points.length - 1);
		if (i < 1)
			return 1;
		float dx = points[i].x - points[i - 1].x;
		float dy = points[i].y - points[i - 1].y;
		if (Math.abs(dx) > Math.abs(dy))
			return dx < 0 ? 0 : 2;
		return dy < 0 ? 3 : 1;
	}

	/**
	 * Debug: a small red square on every node of every route.
	 */
	public void draw(SceneMessage msg)
	{
		for (int r = 0; r < routes.size(); r++)
		{
			PointF[] route = (PointF[]) routes.get(r);
			for (int i = 0; i < route.length; i++)
				msg.fillRect(new RectF(route[i].x - 2, route[i].y - 2, route[i].x + 2, route[i].y + 2), 0xffff0000);
		}
	}
}
