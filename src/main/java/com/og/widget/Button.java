package com.og.widget;

import com.og.Kernel.Scene;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;

/**
 * A widget: one of its frames drawn centred on its position, at the size of the first frame. A
 * touch that pressed inside it and is released inside it, both while it is shown and enabled, calls
 * onClick with its handle; a disabled widget is not drawn. It leaves the touch to its owner as well.
 */
public class Button extends Scene
{
	protected TextureRegion[] frames;
	protected int frame;
	/** The pointer whose touch pressed inside this widget, or -1. */
	protected int pressedBy = -1;

	public Button(float x, float y, TextureRegion... frames)
	{
		this.frames = frames;
		if (frames.length > 0 && frames[0] != null)
		{
			setSize(frames[0].getWidth(), frames[0].getHeight());
		}
		setPosition(x, y);
	}

	public int getFrame()
	{
		return frame;
	}

	public void setFrame(int frame)
	{
		this.frame = frame;
	}

	public boolean hitTest(float x, float y)
	{
		return bounds.contains(x, y);
	}

	/**
	 * Draws the current frame, or the last one for a state past the frames it has.
	 */
	@Override
	public void draw(SceneMessage msg)
	{
		if (enabled && frame >= 0 && frames.length > 0)
		{
			msg.drawImage(frames[Math.min(frame, frames.length - 1)], getX(), getY(), 0.5f, 0.5f, 1, 1, 0, -1);
		}
	}

	@Override
	public boolean onTouchDown(int id, float x, float y)
	{
		if (enabled && hitTest(x, y))
		{
			pressedBy = id;
		}
		else if (pressedBy == id)
		{
			pressedBy = -1;
		}
		return false;
	}

	@Override
	public boolean onTouchUp(int id, float x, float y)
	{
		if (pressedBy == id)
		{
			pressedBy = -1;
			if (enabled && hitTest(x, y))
			{
				click();
			}
		}
		return false;
	}

	protected void click()
	{
		onClick(handle);
	}

	public void onClick(int id)
	{
	}
}
