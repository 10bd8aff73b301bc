package com.game.config.model;

/**
 * What a stage of a map sets: its fight map, the creature icon, the fortress's health, and how
 * many creatures come in each of the two phases.
 */
public class StageConfig
{
	public String mapName;
	public String iconName;
	public float maxProgress;
	public int firstPhaseLength;
	public int secondPhaseLength;
}
