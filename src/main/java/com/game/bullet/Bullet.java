/*
 * Base for projectiles: holds position, motion, damage and a life counter, and leaves moving and
 * drawing to subclasses. categoryOf maps a target's battleType to 0 for 0–6, to 2 for 1000–1006
 * and to -1 for all others, and subclasses ignore the -1 case. Coin sounds go through a static
 * timer shared by every bullet.
 */
package com.game.bullet;

import com.game.battle.logic.BattleMessage;
import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;

public abstract class Bullet extends BattleMessage
{
    /**
     * BulletManager removes a bullet once life drops to 0 or below, and hits set it to 0.
     */
    public int life = 1;
    public float x;
    public float y;
    public float damage;
    public float speed;
    public float angle;
    public int layer;
    protected static boolean timerRunning = false;
    protected static long timerStart = 0L;

    public abstract void update();

    public abstract void draw(SceneMessage msg);

    public int categoryOf(int battleType)
    {
        switch (battleType) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
          return 0;
        case 1000:
        case 1001:
        case 1002:
        case 1003:
        case 1004:
        case 1005:
        case 1006:
          return 2;
        }
        return -1;
    }

    public void playCoinSound()
    {
        if (checkCooldown(300))
          Engine.sound.play("pig_coin0");
    }

    // True only when the shared timer starts; false until it has run for the given duration.
    protected boolean checkCooldown(int duration)
    {
        if (!timerRunning) {
          timerStart = Engine.getTimestamp();
          timerRunning = true;
          return true;
        }

        long elapsed = Engine.getTimestamp() - timerStart;
        if (elapsed >= duration) {
          timerRunning = false;
          return false;
        }
        return false;
    }
}
