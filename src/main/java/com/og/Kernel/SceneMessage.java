package com.og.Kernel;

import android.graphics.RectF;

import com.og.util.Rect;

/**
 * The draw context handed to the scenes' draw hooks. Everything is drawn through GLRender in
 * design units; an anchor of 0.5 centres the image on the point, and argb -1 is untinted.
 */
public class SceneMessage
{
	protected GLRender render;
	/**
	 * Added to every position: where a moving scene is drawn.
	 */
	public float offsetX;
	public float offsetY;

	public SceneMessage(GLRender render)
	{
		this.render = render;
	}

	public void drawImage(TextureRegion region, float x, float y, float anchorX, float anchorY,
			float scaleX, float scaleY, float angle, int argb)
	{
		if (region == null) return;
		render.drawImage(region, x + offsetX, y + offsetY, anchorX * region.getWidth(), anchorY * region.getHeight(),
				scaleX, scaleY, angle, argb);
	}

	/**
	 * Draws the image with its top-left corner at the point.
	 */
	public void drawImage(TextureRegion region, float x, float y)
	{
		drawImage(region, x, y, 0, 0, 1, 1, 0, -1);
	}

	/**
	 * Draws the loaded image of that name.
	 */
	public void drawAnimation(String name, float x, float y, float anchorX, float anchorY,
			float scaleX, float scaleY, float angle, int argb)
	{
		drawImage(Engine.getTexture(name), x, y, anchorX, anchorY, scaleX, scaleY, angle, argb);
	}

	/**
	 * Draws a number with a strip of ten digit images, 0 to 9, side by side. Each digit advances
	 * spacing times the digit's width; the anchor places the whole number.
	 */
	public void drawNumber(TextureRegion digits, float x, float y, float anchorX, float anchorY,
			float scaleX, float scaleY, float angle, int value, float spacing, int argb)
	{
		if (digits == null) return;
		String text = String.valueOf(Math.abs(value));
		float cell = digits.getWidth() / 10;
		float step = cell * spacing * scaleX;
		float left = x - anchorX * step * text.length();
		for (int i = 0; i < text.length(); i++)
		{
			int digit = text.charAt(i) - '0';
			drawRegion(digits, new Rect(digit * cell, 0, (digit + 1) * cell, digits.getHeight()),
					left + i * step, y, 0, anchorY, scaleX, scaleY, angle, argb);
		}
	}

	/**
	 * Draws the source rectangle of the region; the anchor is a share of that rectangle.
	 */
	public void drawRegion(TextureRegion region, Rect source, float x, float y, float anchorX,
			float anchorY, float scaleX, float scaleY, float angle, int argb)
	{
		if (region == null) return;
		render.drawImageRegion(region, source, x + offsetX, y + offsetY, anchorX * (source.right - source.left),
				anchorY * (source.bottom - source.top), scaleX, scaleY, angle, argb);
	}

	public void fillRect(RectF rect, int argb)
	{
		float l = rect.left + offsetX, t = rect.top + offsetY, r = rect.right + offsetX, b = rect.bottom + offsetY;
		render.drawQuad(l, t, r, t, l, b, r, b, argb);
	}

	public void drawRect(RectF rect)
	{
		render.drawLine(rect.left, rect.top, rect.right, rect.top, 1, -1);
		render.drawLine(rect.right, rect.top, rect.right, rect.bottom, 1, -1);
		render.drawLine(rect.right, rect.bottom, rect.left, rect.bottom, 1, -1);
		render.drawLine(rect.left, rect.bottom, rect.left, rect.top, 1, -1);
	}
}
