package com.game.battle.logic;

/**
 * Where the fight stands: its chapter (map 0..6), stage (0..19) and wave, which the fight's
 * classes in this package keep current.
 */
public class GameState
{
	static int chapter;
	static int stage;
	static int wave;

	public static int getChapter()
	{
		return chapter;
	}

	public static int getStage()
	{
		return stage;
	}

	public static int getWave()
	{
		return wave;
	}
}
