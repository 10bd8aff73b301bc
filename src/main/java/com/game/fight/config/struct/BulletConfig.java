package com.game.fight.config.struct;

/**
 * A WeaponConfig row as WeaponStructTable keeps it.
 */
public class BulletConfig
{
	public int id;
	public String name;
	public int speed;
	public int damage;
	public float radius;
	public float range;
	public String cooldown;
	public String cost;
	public int hitCount;
	public int pierce;
}
