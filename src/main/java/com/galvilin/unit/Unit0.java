/*
 * Defines the type 0 enemy. The constructor loads config 0, builds and sets up its sprite at the
 * spawn point and fetches its route by index. Drawing and movement come from Creature, and every
 * message is left unhandled.
 */
package com.galvilin.unit;

import com.game.battle.logic.BattleMessage;
import com.game.battle.logic.BattleUtil;
import com.game.config.UnitConfigs;
import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;

public class Unit0 extends Creature
{
	
	public Unit0(int index, float x, float y)
	{
		this.config = UnitConfigs.get(0);
		this.sprite = new Sprite(Engine.loadSpriteData(config.spriteId));
		if (config != null && sprite != null)
		{
			/** 初始化数据 */
			this.posX = x;
			this.posY = y;
			this.facingLeft = false;
			this.showHealthBar = false;
			this.paused = false;
			
			this.battleType = config.battleType;
			this.hp = config.hp;
			// maxHp copies the starting hp so the health bar starts full.
			this.maxHp = hp;
			this.speed = config.speed;
			this.timeStep = config.timeStep;
			this.level = config.level;
			
			/** 配置Sprite */
			sprite.setTexture(Engine.findTexture(config.textureName));
			sprite.setPosition(posX, posY);
			sprite.setFrameDelay(100);
			sprite.setAnimation(frame);
			sprite.setLoaded(true);
			sprite.setDebugDraw(true);
			
			/** 加载寻路路线 */
			this.route = BattleUtil.getRoute(index);
		}
	}
	
	@Override
	public void draw(SceneMessage scene)
	{
		super.draw(scene);
	}
	
	@Override
	public void update()
	{
		super.update();
	}
	
	@Override
	public boolean handleEvent(BattleMessage message)
	{
		return false;
	}
	
}
