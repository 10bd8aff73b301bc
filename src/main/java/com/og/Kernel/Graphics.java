package com.og.Kernel;

/**
 * The draw context under the name that panels use; every scene is drawn with one.
 */
public class Graphics extends SceneMessage
{
	public Graphics(GLRender render)
	{
		super(render);
	}
}
