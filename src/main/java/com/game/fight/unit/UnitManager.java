/*
 * Owns the fortress and a fixed-size array of hero units and creates, updates, draws and disposes
 * them. It also serves the fortress's combat needs: contact tests, damage, hit sound, and the
 * revive and award scenes. Each frame, updateUnits updates the fortress and hands it to
 * BattleUtil.dispatch before it updates the heroes. Drawing is split into two calls so the
 * fortress and the heroes can be layered separately. The sound throttle comes from the Cooldown it
 * extends.
 */
package com.game.fight.unit;

import static com.game.battle.logic.GameResources.PlayerStatus;

import com.galvilin.unit.Creature;
import com.game.battle.logic.ActionRouter;
import com.game.battle.logic.BattleUtil;
import com.game.battle.logic.GameResources;
import com.game.scene2.FightAwardScene;
import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;
import com.og.util.Cooldown;
import com.og.util.MathUtil2;

public class UnitManager extends Cooldown {
	/** 一个屏幕容纳人数上限 **/
	private int capacity = 0;

	/** Unit数组 **/
	public FightUnit[] units;

	/** Fortress **/
	public FightUnit fortress = null;

	/********************************************************************************
	 * 方法说明：构造函数
	 *
	 * 参数说明：[屏幕总容纳上限]
	 ********************************************************************************/
	public UnitManager(int capacity) {
		this.capacity = capacity;
		// Slots start null; spawn fills the first null one, and a full array takes no more heroes.
		this.units = new FightUnit[this.capacity];
		this.fortress = null;
	}

	/********************************************************************************
	 *            伤害计算器
	 ********************************************************************************/
	public float applyDamage(final float hp, final Creature ghost) {
		float hpLeft = 0.f;

		playHitSound();
		
		// Damage equals the monster's speed field; e.g. HP 50 and speed 8 leave 42, while HP 5 and
		// speed 8 set PlayerStatus HP to 0 and return 0.
		hpLeft = hp - ghost.speed;

		// 击中特效
		GameResources.effectBank.spawn(5, Engine.getScreenWidth() / 2.0f, Engine.getScreenHeight() / 2.0f);

		if (hpLeft <= 0.f) {
			PlayerStatus.setHp(0.f);
			return 0.f;
		}

		return hpLeft;
	}

	public void disposeUnits() {
		// The fortress goes first, then every slot is emptied, so spawn can fill the array again
		// afterwards.
		if (this.fortress != null) {
			this.fortress.dispose();
			this.fortress = null;
		}

		for (int i = 0; i < this.capacity; i++) {
			if (units[i] != null) {
				units[i].dispose();
				units[i] = null;
			}
		}
	}

	/** 类型 3 创建 Fortress，1 和 2 放入第一个空位 **/
	public void spawn(final int type, float posX, float posY) {
		if (3 == type)
		{
			/** Fortress **/
			if (this.fortress == null)
			{
				this.fortress = new Fortress(posX, posY);
			}
			return;
		}

		for (int i = 0; i < this.capacity; i++)
		{
			if (this.units[i] == null)
			{
				// Types other than 1 and 2 return at the first empty slot without spawning
				// anything.
				switch (type) {
				case 1:
					this.units[i] = new HeroAttack(posX, posY);
					return;
				case 2:
				{
					this.units[i] = new HeroLowerBody(posX, posY);
					return;
				}
				default: return;
				}
			}
		}
	}

	public void renderFortress(SceneMessage canvas) {
		if (this.fortress != null) {
			this.fortress.render(canvas);
		}
	}

	public void renderUnits(SceneMessage canvas) {
		for (int i = 0; i < this.capacity; i++) {
			if (this.units[i] != null) {
				this.units[i].render(canvas);
			}
		}
	}

	public boolean canHit(final Sprite body, final Creature ghost) {
		// Needs a body, a monster sprite, an unpaused monster and monster Y of at least 300
		// before sprite collision is tested. ghost itself must be non-null.
		return (body != null && ghost.sprite != null && !ghost.paused && !(ghost.sprite.getPositionY() < 300) && ghost.sprite
				.getBoxCount() >= 0) && body.collidesWith(ghost.sprite);
	}

	public void updateUnits() {
		if (this.fortress != null) {
			this.fortress.update();
			BattleUtil.dispatch(this.fortress);
		}

		for (int i = 0; i < this.capacity; i++) {
			if (this.units[i] != null) {
				this.units[i].update();
			}
		}
	}
	
	
	/** 复活显示界面 **/
	public void showResurgence()
	{
		Engine.getScene("FightLayer").switchTo("InterfaceResurgence");
	}
	
	/** 游戏奖励领取界面 **/
	public void showAward()
	{
		FightAwardScene s = (FightAwardScene) Engine.getScene("SceneFightAward");
		// If the award scene is missing, nothing is filled in and no scene switch happens.
		if (s != null)
		{
			boolean isWin = ActionRouter.isWin();
			int kills = GameResources.stateMachine.getKillCount();
			int goldEarned = GameResources.stateMachine.getGoldEarned();
			final float existTime = MathUtil2.elapsedSeconds(GameResources.stateMachine.getStartTime(), Engine.getTimestamp());
			// The receiver reads this array by position: win flag, kills, gold earned, elapsed
			// seconds.
			s.applyFinishInfo(new Object[]{isWin, kills, goldEarned, existTime});
			Engine.getScene("FightLayer").switchTo("SceneFightAward");
		}
	}

	/** 每500毫秒最多播放一次受击音效 **/
	public void playHitSound() {
		if (tick(500)) {
			// HP is read as an int, so 10.9 becomes 10 and no sound plays at or below 10.
			if (((int) PlayerStatus.getHp()) > 10) {
				Engine.sound.play("playerhit0");
			}
		}
	}

}
