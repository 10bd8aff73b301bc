package com.game.fight.config.struct;

import com.game.config.model.StageConfig;

/**
 * A Repetency row: the stage settings of one map and stage, as RepetencyStructTable reads them.
 */
public class RepetencyEntry extends StageConfig
{
	public String stage;
	public String wave;
	public String count;
	public int interval;
	public int delay;
	/** The fortress's health at the start. */
	public float reward;
}
