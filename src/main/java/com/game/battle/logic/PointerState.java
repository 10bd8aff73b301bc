/*
 * Holds the aiming pointer's start and end points, an active flag and a progress value that
 * GameResources uses as the fortress health. It derives the health limit and health band from the
 * current stage config.
 */
package com.game.battle.logic;

import android.graphics.PointF;

import com.game.config.ConfigTables;
import com.game.config.model.StageConfig;
import com.og.util.MathUtil2;

public class PointerState {
    private float progress;
    private boolean active;
    private PointF endPoint = new PointF(0, 0);
    private PointF startPoint = new PointF(0, 0);

    /**
     * Returns the held object itself, so a caller's changes to it change this state.
     */
    public PointF getStartPoint() {
        return startPoint;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setStartXY(float x, float y) {
        startPoint.set(x, y);
    }

    /**
     * Copies the coordinates into the held point, so later changes to the argument do not reach
     * it.
     */
    public void setEndPoint(PointF endPoint) {
        this.endPoint.set(endPoint);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public PointF getEndPoint() {
        return endPoint;
    }

    public void setEndXY(float x, float y) {
        endPoint.set(x, y);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Returns 0 when the current level coordinates have no stage config.
     */
    public float getMaxLength() {
        StageConfig stageConfig = ConfigTables.repetencyTable.getEntry(GameResources.level.getChapter(), GameResources.level.getStage());
        if (stageConfig == null) {
            return 0;
        }
        return stageConfig.maxProgress;
    }

    // Maps the health ratio onto one of seven bands (0..6).
    public int getHealthBand() {
        int result = 0;
        float max = this.getMaxLength();
        if (!MathUtil2.nearlyEquals(max, 0.0F)) {
            float ratio = 10 * (this.getProgress() / max);
            for (int i = 0; i < 7; i++) {
                if (ratio >= 1.43F * i && ratio <= 1.43F * (i + 1)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    public boolean isActive() {
        return active;
    }

    public void setEnabled(boolean enabled) { setActive(enabled); }
}
