/*
 * Shows a static about page over a dimmed screen and leaves it for the scene named in parameter 0.
 * Leaving happens when the back key is pressed or any touch is lifted. draw runs drawUI on each
 * frame, and goBack is the exit path shared by onKeyDown and onTouchUp.
 */
package com.game.scene2;

import android.graphics.Color;
import android.view.KeyEvent;
import com.og.Kernel.Engine;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.util.MathUtil2;

public class AboutLayer extends Scene2
{
	public AboutLayer(String n)
	{
		super(n);
	}

	@Override
	public void drawExtra(SceneMessage m)
	{
	}

	@Override
	public void onExit()
	{
	}

	@Override
	public void onEnter()
	{
		clearParams();
	}

	@Override
	public void onSelect(int index)
	{
	}

	@Override
	public void update()
	{
	}

	@Override
	public void onCreate()
	{
	}

	@Override
	public void draw(SceneMessage sm) {
		float visibleW = Engine.getScreenWidth();
		float visibleH = Engine.getScreenHeight();
		drawUI(sm, visibleW, visibleH);
	}

	/**
	 * 绘制半透明遮罩和关于界面
	 */
	private void drawUI(SceneMessage m, float visibleW, float visibleH)
	{
		// The full-screen fill is drawn first, so the panel, title and text drawn after it sit on
		// top of the dimmed scene behind.
		m.fillRect(new android.graphics.RectF(0, 0, visibleW, visibleH),
				0x6A000000);

		TextureRegion uiBack = Engine.getTexture("UI_Set");
		m.drawImage(uiBack, visibleW/2, visibleH/2,
				0.5f, 0.5f,
				1, 1, 0, Color.WHITE);

		TextureRegion titleAbout = Engine.getTexture("Title_About");
		// The title and text use fixed coordinates, while the panel is centred on the current
		// screen size.
		m.drawImage(titleAbout, 400, 110,
				0.5f, 0.5f,
				1, 1, 0, Color.WHITE);

		TextureRegion aboutWord = Engine.getTexture("About_word");
		m.drawImage(aboutWord, 370, 270,
				0.5f, 0.5f,
				1, 1, 0, Color.WHITE);
	}

	@Override
	public void onPrimaryDown()
	{
	}

	@Override
	public void onPrimaryUp()
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean consumed = false;
		// The back key is reported as consumed even when goBack finds no target and does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			goBack();
			consumed = true;
		}
		return consumed;
	}

	/**
	 * 返回上一级
	 */
	public void goBack()
	{
		String _next = MathUtil2.toSafeString(getParam(0));
		// With an empty target name there is no sound and no scene switch, so the page stays open.
		if (!_next.equals(""))
		{
			Engine.sound.play("button");
			switchScene(_next);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}

	@Override
	public void onStateChange(int state)
	{
		super.onStateChange(state);

		switch (state)
		{
			default:
				break;
		}
	}

	@Override
	public boolean onTouchDown(int p, float x, float y)
	{
		return false;
	}

	@Override
	public boolean onTouchMove(int p, float x, float y)
	{
		return false;
	}

	@Override
	public boolean onTouchUp(int p, float x, float y)
	{
		// Any lifted touch leaves the page, wherever it lands, yet the method still returns false.
		goBack();
		return false;
	}

}
