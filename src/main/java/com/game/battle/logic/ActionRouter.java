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
		return GameResources.PlayerStatus.getHp() > 0;
	}

	public static void route(int pricePoint)
	{
		GameResources.stateMachine.purchase(pricePoint);
	}
}
