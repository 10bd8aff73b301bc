/*
 * Plays a ComboAction over time by using one engine timer slot, which is created in the
 * constructor. play starts the timer for delay plus duration, resets actionData and applies the
 * first frame. update must then be called each frame: it works out the playing time from the timer
 * and applies it to actionData while the state is PLAYING. When the timer finishes, update stops
 * the player and applies the final frame. reverse switches the start and end frames and counts
 * time from the remaining time instead of the elapsed time.
 */
package com.og.action;

import com.og.Kernel.Engine;
import com.og.util.Logger;

public class ComboPlayer
{
	public static final int STOPPED = 5;
	public static final int PLAYING = 1;

	protected ComboAction comboAction;
	protected boolean reverse = false;

	public int state;

	protected int slot;

	protected ActionData actionData;

	public ComboPlayer()
	{
		state = STOPPED;

		// Each player owns its own timer slot, so the timing calls below use this one index.
		slot = Engine.getTimerManager().createTimer();
		actionData = new ActionData();
	}

	public void play()
	{

		setState(PLAYING);

		if (comboAction != null)
		{
			// The timer covers the delay as well as the duration. During the delay, update clamps
			// the playing time to 0, so the first frame is held.
			Engine.getTimerManager().startTimer(slot, comboAction.getDelay() + comboAction.getDuration());

			actionData.reset();
			if (reverse)
			{
				comboAction.apply(comboAction.getDuration(), actionData);
			}
			else
			{
				comboAction.apply(0, actionData);
			}

		}
		else
		{
			Logger.logVerbose("Play Error ComboAction = NULL ");
		}
	}
	
	/**
	 * Behaves the same as play() with no argument.
	 */
	public void play(float endTime)
	{

		setState(PLAYING);

		if (comboAction != null)
		{
			Engine.getTimerManager().startTimer(slot, comboAction.getDelay() + comboAction.getDuration());

			actionData.reset();
			if (reverse)
			{
				comboAction.apply(comboAction.getDuration(), actionData);
			}
			else
			{
				comboAction.apply(0, actionData);
			}

		}
		else
		{
			Logger.logVerbose("Play Error ComboAction = NULL ");
		}
	}

	protected void setState(int state)
	{
		this.state = state;
	}

	public void setComboAction(ComboAction comboAction)
	{
		setState(ComboPlayer.STOPPED);
		this.comboAction = comboAction;
	}

	public void stop()
	{
		setState(ComboPlayer.STOPPED);

		Engine.getTimerManager().pauseTimer(slot);
	}

	public boolean isPlaying()
	{
		return (PLAYING == state);
	}

	public void update()
	{
		if (comboAction != null)
		{
			int playingTime;

			// On finish, stop() sets STOPPED before the final frame is applied, so the PLAYING
			// case below does not apply a second frame.
			if (Engine.getTimerManager().isFinished(slot))
			{
				int stopTime;
				if (reverse)
				{
					stopTime = 0;
				}
				else
				{
					stopTime = comboAction.getDuration();
				}

				stop();

				comboAction.apply(stopTime, actionData);
				playingTime = stopTime;
			}
			else
			{
				if (reverse)
				{
					// Example with delay 200 and duration 1000: 700 ms remaining gives 500.
					// Forward play with 700 ms elapsed also gives 500.
					playingTime = Engine.getTimerManager().getRemaining(slot) - comboAction.getDelay();
				}
				else
				{
					playingTime = Engine.getTimerManager().getElapsedTime(slot) - comboAction.getDelay();
				}
			}

			// While the delay is still running, elapsed minus delay is negative; for example, 100
			// ms elapsed gives -100, which becomes 0.
			if (playingTime < 0)
			{
				playingTime = 0;
			}

			// Time is computed whatever the state, but a frame is applied only while PLAYING.
			switch (state)
			{

			case PLAYING:
				comboAction.apply(playingTime, actionData);
				break;
			}

		}
	}

	public ActionData getActionData()
	{

		// Returns a default ActionData instead of null, so callers can use the result without a
		// null check.
		if (actionData == null)
		{
			Logger.logVerbose("getActionDate Error ActionDate = NULL ");
			return ActionData.createDefault();
		}
		return actionData;
	}

	public ComboAction getComboAction()
	{

		if (comboAction == null)
		{
			Logger.logVerbose("getComboAction Error ComboAction = NULL ");
			return ComboAction.EMPTY;
		}
		return comboAction;
	}

}
