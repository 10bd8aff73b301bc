/*
 * Owns every live effect in two lists: a background list drawn by render and an overlay list drawn
 * by renderOverlay. Callers create effects by type code through spawn; update advances both lists
 * and drops any effect that is dead or has left the 800 by 480 screen by 20 px or more.
 */
package com.game.effect;

import com.og.Kernel.SceneMessage;
import java.util.ArrayList;

public class EffectManager
{
	protected ArrayList effects;
	protected ArrayList overlayEffects;

	public EffectManager()
	{
		effects = new ArrayList(20);
		overlayEffects = new ArrayList(20);
	}

	/**
	 * 类型信息
	 * 0-僵尸死亡特效
	 * 1-暴击特效
	 * 2-地面爆炸特效
	 * 3-烟雾特效
	 * 4-撞墙特效
	 * 5-受击特效
	 * 6-获取金钱特效
	 * 7-空中爆炸特效
	 * 8-npc灼烧特效
	 * 9-冰冻特效
	 * 10-掉落金钱特效*/
	private void spawn(int type, int energy, float x, float y, boolean onBackground, int value)
	{
		// An unknown type leaves this null, so nothing is added.
		Effect e = null;
		switch(type)
		{
		case 0:
			e = new ZombieDeathEffect(x, y, energy);
			break;
		case 1: 
			e = new CritEffect(x, y);
			break;
		case 2: 
			e = new FloorBlastEffect(x, y);
			break;
		case 3:
			e = new SmokeEffect(x, y);
			break;
		case 4:
			e=new HitWallEffect(x,y);
			break;
		case 5:
			e=new UnderFireEffect(x,y);
			break;
		case 6:
			e=new GoldGainEffect(x,y,value);
			break;
		case 7:
			e=new SkyBlastEffect();
			break;
		case 8:
			e=new NpcBurnEffect(x,y);
			break;
		case 9:
			e=new FreezeEffect();
			break;
		case 10:
			e=new GoldCoinEffect(value);
			break;
		}
		if(e != null)
		{
			if(onBackground)
			{
				effects.add(e);
			} 
			else
			{
				overlayEffects.add(e);
			}
		}
	}

	public void update()
	{
		updateList(effects);
		updateList(overlayEffects);
	}

	/**
	 * These shorter overloads all pass false for the background flag, so their effects land in the
	 * overlay list; only the five-argument form can reach the background list.
	 */
	public void spawn(int type)
	{
		spawn(type, 0, 0, 0, false, 0);
	}

	public void spawn(int type, float x, float y)
	{
		spawn(type, 0, x, y, false, 0);
	}

	public void spawn(int type, float x, float y,int v) 
	{
		spawn(type, 0, x, y, false, v);
	}

	public void spawn(int type, int v) 
	{
		spawn(type, 0, 0, 0, false, v);
	}

	public void spawn(int type, int energy, float x, float y, boolean onBackground)
	{
		spawn(type, energy, x, y, onBackground, 0);
	}

	public void render(SceneMessage canvas)
	{
		renderList(canvas, effects);
	}

	protected void renderList(SceneMessage canvas, ArrayList list)
	{
		if(list != null && list.size() > 0)
		{
			for(int i = 0; i < list.size(); i++)
			{
				Effect e = (Effect) list.get(i);
				if(e != null)
				{
					e.render(canvas);
				}
			}
		}
	}

	protected void updateList(ArrayList list)
	{
		if(list != null && list.size() > 0)
		{
			for(int i = 0; i < list.size(); i++)
			{
				Effect e = (Effect) list.get(i);
				if(e != null)
				{
					e.update();
					// Removes an effect whose alive is 0 or less, or whose position is at or past
					// -20 or 820 on x, or -20 or 500 on y; for example an effect at x = 820 is
					// removed.
					if(
							e.alive <= 0 ||
							e.x <= -20 ||
							e.x >= 800 + 20 ||
							e.y <= -20 ||
							e.y >= 480 + 20
					)
					{
						list.remove(i);
						// Steps back after a removal so the element that shifted into slot i is
						// not skipped.
						i--;
					}
				}
			}
		}
	}

	public void clear()
	{
		effects.clear();
		overlayEffects.clear();
	}

	public void renderOverlay(SceneMessage canvas)
	{
		renderList(canvas, overlayEffects);
	}
}
