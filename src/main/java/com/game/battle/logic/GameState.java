package com.game.battle.logic;

/**
 * Where the fight stands: the chapter and stage are GameResources.flameSkill (x, y), the wave is
 * the spawn counter of GameResources.npcBank.
 */
public class GameState
{
	public static int getChapter()
	{
		return GameResources.flameSkill.getX();
	}

	public static int getStage()
	{
		return GameResources.flameSkill.getY();
	}

	public static int getWave()
	{
		return GameResources.npcBank == null ? 0 : GameResources.npcBank.waveCount;
	}
}
