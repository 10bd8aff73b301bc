package com.og.Kernel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.og.util.FloatSize;
import com.og.util.MathUtil2;

/**
 * One GL texture. Its pixels are kept in a power-of-two bitmap and uploaded on the GL thread when
 * the texture is next bound, so textures may be made or changed on any thread.
 */
public class Texture
{
	public int id;
	/**
	 * Texture coordinates per pixel: 1/width and 1/height.
	 */
	public FloatSize size;
	protected Bitmap bitmap;
	protected boolean dirty = true;
	protected static Paint copyPaint = new Paint();

	static
	{
		copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}

	public Texture(Bitmap source)
	{
		this(new FloatSize(source.getWidth(), source.getHeight()));
		drawBitmap(source, 0, 0);
	}

	public Texture(FloatSize pixels)
	{
		int width = (int) MathUtil2.nextPowerOfTwo(pixels.width);
		int height = (int) MathUtil2.nextPowerOfTwo(pixels.height);
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		size = new FloatSize(1.0f / width, 1.0f / height);
	}

	/**
	 * Copies the bitmap over the pixels at (x, y), replacing what was there.
	 */
	public void drawBitmap(Bitmap source, int x, int y)
	{
		new Canvas(bitmap).drawBitmap(source, x, y, copyPaint);
		dirty = true;
	}

	public void invalidate()
	{
		dirty = true;
	}

	/**
	 * Uploads changed pixels; runs on the GL thread before the texture is bound.
	 */
	public void upload()
	{
		if (!dirty || Engine.gl == null || bitmap == null) return;
		if (id == 0)
		{
			int[] ids = new int[1];
			Engine.gl.glGenTextures(1, ids, 0);
			id = ids[0];
		}
		ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount());
		bitmap.copyPixelsToBuffer(pixels);
		pixels.position(0);
		Engine.gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
		Engine.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		Engine.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		Engine.gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), 0,
				GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
		dirty = false;
	}

	public void release()
	{
		if (id != 0 && Engine.gl != null)
		{
			Engine.gl.glDeleteTextures(1, new int[] { id }, 0);
		}
		id = 0;
		bitmap = null;
	}
}
