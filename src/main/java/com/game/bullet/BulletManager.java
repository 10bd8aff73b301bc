/*
 * Owns the live projectiles and the shared combat rules. fire() turns a weapon id into one or two
 * new bullets. updateAll() moves each bullet, offers it to the NPC and shade collections for hit
 * checks, and drops it when it is spent or off the field; draw() renders the bullets in list
 * order. Bullets call back into this class through GameResources.projectileBank for bonuses,
 * collision, crit rolls, damage and weapon readiness.
 */
package com.game.bullet;

import com.game.battle.logic.GameResources;
import com.galvilin.unit.Creature;
import com.game.battle.config.data.Player;
import com.game.fight.shade.MapShade;
import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;
import com.og.util.Cooldown;
import com.og.util.MathUtil2;

import java.util.ArrayList;

public class BulletManager extends Cooldown
{
    public ArrayList bullets = new ArrayList();

    /**
     * Raises base by the speedBonus percentage of Player.getInstance(); player only guards against
     * null. Example: base 5 with bonus 20 gives 5 + 5 × 0.2 = 6.
     */
    public float applySpeedBonus(Player player, float base)
    {
        if (player == null) return base;
        float p = Player.getInstance().speedBonus / 100.0F;
        return base + base * p;
    }

    public float applyDamageBonus(Player player, float base)
    {
        if (player == null) return base;
        float p = Player.getInstance().damageBonus / 100.0F;
        return base + base * p;
    }

    public void clear()
    {
        this.bullets.clear();
    }

    public void draw(SceneMessage msg)
    {
        for (int i = 0; i < this.bullets.size(); i++) {
            Bullet b = (Bullet)this.bullets.get(i);
            if (b == null) continue;
            b.draw(msg);
        }
    }

    public void fire(int id, float x, float y)
    {
        Engine.sound.play("gun_fire0", 0.2F);
        // Ids 0–1 map to family 0, 2–3 to 1, 4–6 to 2, 7–9 to 3, 10–11 to 4 and 12 to 5. Any other
        // id keeps family equal to itself, which no case below matches, so only the sound plays.
        int family = id;
        switch (id) {
        case 0:
        case 1:
            family = 0;
            break;
        case 2:
            family = 1;
            break;
        case 3:
            family = 1;
            break;
        case 4:
            family = 2;
            break;
        case 5:
            family = 2;
            break;
        case 6:
            family = 2;
            break;
        case 7:
            family = 3;
            break;
        case 8:
            family = 3;
            break;
        case 9:
            family = 3;
            break;
        case 10:
            family = 4;
            break;
        case 11:
            family = 4;
            break;
        case 12:
            family = 5;
        }
      
        if (this.bullets == null)
          return;
        switch (family) {
        case 0:
            // Id 1 fires a pair of pellets 20 pixels apart, one on each side of the spawn point.
            if (0 == id) {
                this.bullets.add(new PelletBullet(x, y, id));
            } else if (1 == id) {
                this.bullets.add(new PelletBullet(x + 10.0F, y, id));
                this.bullets.add(new PelletBullet(x - 10.0F, y, id));
            }
            break;
        case 1:
            this.bullets.add(new TrackingBullet(x, y, id));
            break;
        case 2:
            this.bullets.add(new LaserBullet(x, y, id));
            break;
        case 3:
            this.bullets.add(new MissileBullet(x, y, id));
            break;
        case 4:
            this.bullets.add(new HomingBolt(x, y, id));
            break;
        case 5:
            this.bullets.add(new HomingOrb(x, y, id));
        }
    }

    /**
     * False when the creature is dead, either sprite is missing or the target reports a negative
     * box count.
     */
    public boolean collidesWith(Creature creature, Sprite sprite)
    {
        return (creature.hp > 0) && (creature.sprite != null) &&
          (sprite != null) && (creature.sprite.getBoxCount() >= 0) &&
          (creature.sprite.collidesWith(sprite));
    }

    public boolean collidesWith(MapShade target, Sprite sprite)
    {
        return (target.sprite != null) &&
          (sprite != null) && (target.sprite.getBoxCount() >= 0) &&
          (target.sprite.collidesWith(sprite));
    }

    public void updateAll()
    {
        for (int i = 0; i < this.bullets.size(); i++) {
            Bullet b = (Bullet)this.bullets.get(i);
            if (b == null) continue;
            b.update();

            GameResources.npcBank.searchUnit(b);
            // The shade check runs only if the bullet is still alive after the NPC search.
            if (b.life > 0) GameResources.shadeBank.checkAgainst(b);

            // After a removal, i is decremented so the element shifted into slot i is not skipped.
            // The bullet stays only while x is inside (-5, 805) and y inside (-5, 485).
            if ((b.life <= 0) || (b.x <= -5.0F) || (b.x >= 805.0F) || 
              (b.y <= -5.0F) || (b.y >= 485.0F))
            {
                this.bullets.remove(i);
                i--;
            }
        }
    }

    // A critical hit deals double damage.
    public float applyDamage(boolean crit, float hp, float damage)
    {
        // Example: hp 100 and damage 30 give 70, or 40 on a crit; hp may go below zero.
        if (!crit)
            return hp - damage;
        return hp - 2.0F * damage;
    }

    public boolean rollCrit()
    {
        // Only the multiples of 10 returned by randomInt(0, 100) count as a crit.
        switch (MathUtil2.randomInt(0, 100)) {
        case 0:
        case 10:
        case 20:
        case 30:
        case 40:
        case 50:
        case 60:
        case 70:
        case 80:
        case 90:
        case 100:
          return true;
        }
        return false;
    }

    public void updateWeaponState()
    {
        // States 1 and 2 clear readiness, state 0 sets it, and any other state leaves it as it is.
        if ((GameResources.stateMachine.getState() == 1) ||
          (GameResources.stateMachine.getState() == 2)) {
          GameResources.stateMachine.setReady(false);
        } else if (GameResources.stateMachine.getState() == 0)
          GameResources.stateMachine.setReady(true);
    }
}
