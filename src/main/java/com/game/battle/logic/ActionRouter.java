package com.game.battle.logic;

/**
 * The fight's result and counters as the award screen reads them, and the purchase entry point.
 */
public class ActionRouter
{
	/** BattleManager publishes its spawn counter here after each spawn. */
	public static void setWave(int wave)
	{
		GameState.wave = wave;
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
