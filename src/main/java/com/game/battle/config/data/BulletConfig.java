package com.game.battle.config.data;

/**
 * How a weapon's bullets fly and what firing them costs; BulletConfigTable reads it from
 * WeaponConfig.
 */
public class BulletConfig
{
	/** Outside the creature (0..6) and shade (1000..) types, so no target takes it for its own. */
	public int battleType;
	public float speed;
	public float damage;
	public String spriteName;
	public String textureName;
	/** Frames between shots; never 0. */
	public int fireInterval;
	/** 0: free to fire; otherwise cost gold is paid every reloadFrames shots. */
	public int payType;
	public int cost;
	public int reloadFrames;
}
