package com.game.main.config.data;

/**
 * What a creature of one type starts with in the fight; UnitConfigs reads it from NPC.
 */
public class UnitConfig
{
	public String spriteId;
	public String textureName;
	/** 0..6, the type that bullets and the fortress take as a creature. */
	public int battleType;
	public int type;
	public float hp;
	public float speed;
	/** Distance walked per update. */
	public float timeStep;
	/** Gold per kill. */
	public int level;
}
