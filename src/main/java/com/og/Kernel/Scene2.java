/*
 * Abstract full-screen scene that sizes itself to the engine screen at construction and turns
 * numeric state and cover-change codes into named callbacks. onStateChange first forwards every
 * code to onEvent, then maps 9 to onEnter and 10 to onPrimaryDown. onCoverChange maps 9 to
 * onPrimaryUp and 10 to onExit, and ignores other codes. Subclasses supply update and these four
 * callbacks; onEvent is an optional hook that does nothing by default.
 */
package com.og.Kernel;

public abstract class Scene2 extends Scene
{
	protected String name;

	/**
	 * 带参构造方法
	 * @param name
	 */
	public Scene2(String name)
	{
		super();
		
		this.name=name;
		
		//设置窗口size
		float surfaceWidth=Engine.getScreenWidth() ;
		float surfaceHeight=Engine.getScreenHeight() ;
		// The size is the whole screen and the position is its centre; with the 0.5 pivot set
		// below, the scene exactly covers the screen. For example, an 800x480 screen gives
		// position (400, 240).
		this.setSize(surfaceWidth, surfaceHeight);
		
		//设置窗口位置
		this.setPosition(surfaceWidth/2, surfaceHeight/2);
		
		//设置窗口轴点
		this.setPivot(0.5f, 0.5f);
		
		this.setReferenceWidth(Config.referenceWidth);
		this.setReferenceHeight(Config.referenceHeight);
		
		// Runs only after size, position, pivot and reference size are set, so the layout sees the
		// final values.
		applyLayout();
		
	}
	
	public abstract void update();

	@Override
	public void onSizeChanged(int width, int height)
	{
	}



	@Override
	public void onFocusChanged(boolean hasFocus)
	{
		super.onFocusChanged(hasFocus);

		 // The base handler runs first, then the viewport and scale mode are applied on every
		 // focus change, whether focus is gained or lost.
		 Engine.setViewport(getViewport());
		 setScaleMode(1);
	}

	@Override
	public void onStateChange(int message)
	{

		// onEvent sees every code, including ones the switch ignores, such as the 11 that
		// WindowRegistry.removeWindow sends.
		onEvent(message);
		switch (message)
		{
			case 9:
			{
				onEnter();
			}
			break;
			case 10:
			{
				onPrimaryDown();
			}
			break;

		}

	}
	
	public abstract void onPrimaryDown();

	@Override
	public void onCoverChange(int change)
	{
		// Codes 9 and 10 mean different things here than in onStateChange.
		switch (change)
		{
			case 9:
			{
				onPrimaryUp();
			}
			break;
			case 10:
			{
				onExit();
			}
			break;

		}
	}
	
	public abstract void onEnter();
	
	public abstract void onPrimaryUp();
	
	public abstract void onExit();
	
	
	public String getName()
	{
		return name;
	}

	public void onEvent(int what)
	{
	}


}
