package com.og.Kernel;

import java.util.HashMap;

/**
 * One texture with named regions. The set's own name covers the rectangle it was made with, and an
 * unknown name gets that whole rectangle.
 */
public class ImageSet
{
	protected String name;
	protected String path;
	protected Texture texture;
	protected HashMap regions = new HashMap();
	protected HashMap animations = new HashMap();

	public ImageSet(String name, String path, Texture texture, int x, int y, int width, int height)
	{
		this.name = name;
		this.path = path;
		this.texture = texture;
		defineImage(name, x, y, width, height);
	}

	public TextureRegion getRegion(String name)
	{
		TextureRegion region = (TextureRegion) regions.get(name);
		return (region != null) ? region : (TextureRegion) regions.get(this.name);
	}

	/**
	 * Records an animation of the given frame count and frame delay under a name.
	 */
	public void addAnimation(String name, int frames, int delay)
	{
		animations.put(name, new int[] { frames, delay });
	}

	public void defineImage(String name, float x, float y, float width, float height)
	{
		regions.put(name, new TextureRegion(name, texture, x, y, width, height));
	}

	public void undefineImage(String name)
	{
		regions.remove(name);
	}

	public void invalidate()
	{
		texture.invalidate();
	}

	public void release()
	{
		texture.release();
	}
}
