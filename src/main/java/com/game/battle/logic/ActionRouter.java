package com.game.battle.logic;

/**
 * The fight's result and counters as the award screen reads them, and the purchase entry point.
 */
public class ActionRouter
{
	/** The wave is the spawn counter of npcBank. */
	public static void setWave(int wave)
	{
		if (GameResources.npcBank != null)
			GameResources.npcBank.waveCount = wave;
	}

	/** Won while the fortress still has health. */
	public static boolean isWin()
	{
		return GameResources.pointer.getProgress() > 0;
	}

	/** Award score A: the kills. */
	public static int getMyId()
	{
		return GameResources.stateMachine.getHitCount();
	}

	/** Award score B: the gold earned. */
	public static int getTargetId()
	{
		return GameResources.stateMachine.getTotal();
	}

	public static long getStartTime()
	{
		return GameResources.stateMachine.getStartTime();
	}

	public static void route(int pricePoint)
	{
		GameResources.stateMachine.purchase(pricePoint);
	}
}
