/*
 * Keeps hp and gold as strings, unlike com.game.main.config.data.UnitConfig, which parses hp to a
 * float.
 */
package com.game.fight.config.struct;

/**
 * An NPC row as NpcStructTable keeps it.
 */
public class UnitConfig
{
	public int id;
	public String name;
	public int level;
	public int attack;
	public float speed;
	public float range;
	public String hp;
	public String gold;
	public int defense;

	public UnitConfig()
	{
	}

	/**
	 * Copies each field; the strings are shared, being immutable.
	 */
	public UnitConfig(UnitConfig other)
	{
		id = other.id;
		name = other.name;
		level = other.level;
		attack = other.attack;
		speed = other.speed;
		range = other.range;
		hp = other.hp;
		gold = other.gold;
		defense = other.defense;
	}
}
