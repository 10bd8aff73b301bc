/*
 * The fortress unit. On creation it sets player HP from the repetency entry for the current
 * chapter and stage. Each later message from a monster it touches either wears HP down or, once HP
 * is at or below zero, asks for the award or revive scene and returns true.
 */
package com.game.fight.unit;

import static com.game.battle.logic.GameResources.PlayerStatus;

import com.game.config.ConfigTables;
import com.game.fight.config.struct.RepetencyEntry;
import com.game.battle.logic.BattleMessage;
import com.game.battle.logic.GameResources;
import com.game.battle.logic.GameState;
import com.galvilin.unit.Creature;
import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;

/**
 * Unit whose body sprite takes monster contact and drains PlayerStatus HP in handleEvent.
 */
public class Fortress extends FightUnit 
{
	private int level = 0;
	/**
	 * Counts contacts from all monsters together; only every 25th contact deals damage.
	 */
	private int hitCount = 0;
	private Sprite body = null;
	
	public Fortress(float posX, float posY)
	{
		this.posX = posX; this.posY = posY;
		hitCount = 0; level = 0;
		
		// Starting HP comes from the repetency entry for the current chapter and stage. With no
		// entry, PlayerStatus HP is left as it was.
		RepetencyEntry entry = ConfigTables.repetencyTable.getEntry(GameState.getChapter(), GameState.getStage());
		if (entry != null)
		{
			PlayerStatus.setHp(entry.reward);
		}
		
		body = new Sprite(Engine.loadSpriteData("Fortress"));
		if (body != null) 
		{
			body.setTexture(Engine.getTexture("Fortress"));
			body.setPosition(posX, posY);
			body.setFrameDelay(100);
			// level is only ever 0 in this class, so animation 0 is used.
			body.setAnimation(level);
			body.setLoaded(true);
			body.setDebugDraw(true);
		}
	}
	@Override
	public void update() 
	{
		if (body != null) 
		{
			body.update();
		}
	}

	@Override
	public void render(SceneMessage canvas) 
	{
		if (body != null) 
		{
			body.draw(canvas);
		}
	}

	@Override
	public void dispose() 
	{
		
	}

	@Override
	public boolean handleEvent(BattleMessage msg) 
	{
		boolean isHalt = false;
		// Every type 0 to 6 maps to case 0, so msg must be a Creature for each of them or the cast
		// fails.
		int msgtype = checkType(msg.battleType);
		if (msgtype >= 0) 
		{
			switch (msgtype) 
			{
			case 0: // 怪物
			{
				Creature ghost = (Creature) msg;
				if (GameResources.unitBank.canHit(body, ghost))
				{
					// A touching monster is held: its timeStep is zeroed and it faces left.
					ghost.timeStep = 0.f;
					ghost.facingLeft = true;
					if (PlayerStatus.getHp() <= 0.f)
					{
						// If revive is already used, the award scene is requested; otherwise the
						// revive scene is.
						if (PlayerStatus.isReviveUsed()) {
							GameResources.unitBank.showAward();
						} else {
							GameResources.unitBank.showResurgence();
						}
						isHalt = true;
					}
					else
					{
						this.hitCount++;
						// E.g. 50 contacts apply damage twice; the counter resets to 0 at each
						// hit.
						if (this.hitCount % 25 == 0)
						{
							this.hitCount = 0;
							float health = PlayerStatus.getHp();
							PlayerStatus.setHp(GameResources.unitBank.applyDamage(health, ghost));
						}
					}
				}
			}
		}
	}
	return isHalt;
}

}
