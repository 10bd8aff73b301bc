package com.game.battle.logic;

/**
 * Where the fight stands: its chapter (map 0..6), stage (0..19) and wave. The point is
 * GameResources.level (x chapter, y stage); ActionRouter.setWave keeps the wave.
 */
public class GameState
{
	static final GridPoint level = new GridPoint();
	static int wave;

	public static int getChapter()
	{
		return level.getX();
	}

	public static int getStage()
	{
		return level.getY();
	}

	public static int getWave()
	{
		return wave;
	}
}
