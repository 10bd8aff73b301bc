package com.game.fight.shade;

import com.game.bullet.Bullet;
import com.og.Kernel.SceneMessage;

public class MapShadeController 
{
	/** 当前遮罩对象 **/
	public MapShade shade = null;
	
	public void clear()
	{
		if (this.shade != null)
		{
			this.shade = null;
		}
	}
	
	/** 
	 * 方法: createShade 
	 * 参数:[@param type]0 或 1 选择遮罩类型, @param x, @param y 为位置]
	 * */
	public void createShade(int type, float x, float y)
	{
		// Only one shade exists at a time. Call clear before creating another. A type other than 0
		// or 1 creates nothing.
		if (this.shade == null)
		{
			switch (type) 
			{
				case 0: this.shade = new MapShadeZero(x,y); break;
				case 1: this.shade = new MapShadeOne(x, y); break;
			}
		}
	}
	
	/** 
	 * 方法: checkAgainst 
	 * 方法说明: 检查子弹是否碰到遮罩 
	 * 参数:[@param bullet]
	 * */
	public void checkAgainst(Bullet bullet)
	{
		if (this.shade != null)
		{
			if (bullet.handleEvent(this.shade))
			{
			}
		}
	}
	
	public void renderShade(SceneMessage canvas)
	{
		if (this.shade != null)
		{
			this.shade.render(canvas);
		}
	}
	
	public void updateShade()
	{
		if (this.shade != null)
		{
			this.shade.update();
		}
	}
}
