package com.og.ui;

import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;

/**
 * A button that can be selected. Its owner decides what a click selects.
 */
public class Button extends com.og.widget.Button
{
	protected boolean selected;
	protected boolean toggleMode;

	public Button(float x, float y, TextureRegion... frames)
	{
		super(x, y, frames);
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	/**
	 * Makes the button show its second frame over its picture while it is selected.
	 */
	public void setToggleMode()
	{
		toggleMode = true;
	}

	@Override
	public void draw(SceneMessage msg)
	{
		super.draw(msg);
		if (toggleMode && selected && enabled && frames.length > 1)
		{
			msg.drawImage(frames[1], getX(), getY(), 0.5f, 0.5f, 1, 1, 0, -1);
		}
	}
}
