package com.og.Kernel;

import android.graphics.PointF;

import java.nio.FloatBuffer;

import com.og.util.MathUtil2;

/**
 * A named rectangle of a texture, with the two triangles that draw it in region-local pixels.
 */
public class TextureRegion
{
	public FloatBuffer vertexBuffer;
	public FloatBuffer texCoordBuffer;
	/**
	 * The region's pixel offset inside its texture.
	 */
	public PointF offset;
	protected String name;
	protected Texture texture;
	protected float width;
	protected float height;

	public TextureRegion(String name, Texture texture, float x, float y, float width, float height)
	{
		this.name = name;
		this.texture = texture;
		this.offset = new PointF(x, y);
		this.width = width;
		this.height = height;
		// The same corner order as GLRender.drawImageRegion: (0,h),(0,0),(w,h) and (w,h),(0,0),(w,0).
		vertexBuffer = MathUtil2.toFloatBuffer(new float[] { 0, height, 0, 0, 0, 0, width, height, 0,
				width, height, 0, 0, 0, 0, width, 0, 0 });
		float left = texture.size.width * x;
		float top = texture.size.height * y;
		float right = texture.size.width * (x + width);
		float bottom = texture.size.height * (y + height);
		texCoordBuffer = MathUtil2.toFloatBuffer(new float[] { left, bottom, left, top, right, bottom,
				right, bottom, left, top, right, top });
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Called by GLRender right before binding, so pending pixels are uploaded first.
	 */
	public Texture getTexture()
	{
		texture.upload();
		return texture;
	}
}
