package com.game.battle.config.data;

/**
 * The effect of the shop skill in use, in percent: more bullet damage and speed, and armor that
 * slows the creatures. WeaponSkillManager holds the one instance; setParams makes it the effect
 * that bullets and creatures read.
 */
public class Player
{
	protected static Player effect;

	public float damageBonus;
	public float speedBonus;
	public float armor;
	protected boolean active;

	public void setParams(float damage, float damageGenin, float speed, boolean active)
	{
		damageBonus = damage;
		armor = damageGenin;
		speedBonus = speed;
		this.active = active;
		effect = this;
	}

	public static boolean hasBonus()
	{
		return effect != null && effect.active;
	}

	/**
	 * The effect last set, or null before any skill was applied.
	 */
	public static Player getInstance()
	{
		return effect;
	}
}
