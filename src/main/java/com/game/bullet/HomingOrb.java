/*
 * A projectile of normal scale driven by a bullet config entry. It starts 90 units ahead of its
 * origin along the pointer's aim and moves by speed along that line on each update. On handleEvent
 * it tests itself against creatures and map shades through projectileBank. Touching either ends
 * its life; a creature also takes damage, with a crit rolled per hit and death handled by the
 * state machine.
 */
package com.game.bullet;

import com.galvilin.unit.Creature;
import com.game.battle.logic.BattleMessage;
import com.game.battle.logic.GameResources;
import com.game.config.BulletConfigTable;
import com.game.battle.config.data.BulletConfig;
import com.game.battle.config.data.Player;
import com.game.fight.shade.MapShade;
import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;
import com.og.util.MathUtil2;

public class HomingOrb extends Bullet {
    private BulletConfig config = null;
    private Sprite sprite;
    private float velocityX;
    private float velocityY;

    /**
     * If the config lookup fails, sprite stays null and the orb never moves or draws.
     */
    public HomingOrb(float x, float y, int bulletId) {
        super();
        config = BulletConfigTable.get(bulletId);
        if (config != null) {
            this.x = x;
            this.y = y;
            battleType = config.battleType;
            speed = config.speed;
            damage = config.damage;
            sprite = new Sprite(Engine.loadSpriteData(config.spriteName));
            if (sprite != null) {
                sprite.setTexture(Engine.getTexture(config.textureName));
                sprite.setPosition(this.x, this.y);
                sprite.setFrameDelay(50);
                sprite.setScale(1, 1);
                sprite.setAnimation(layer);
                sprite.setLoaded(true);
                sprite.setDebugDraw(true);
                angle = MathUtil2.angleDegrees(GameResources.pointer.getStartPoint(), GameResources.pointer.getEndPoint());
                // Angle 180 gives velocity (0, -1), and since y is subtracted, the orb moves
                // toward larger y.
                velocityX = (float) Math.sin(MathUtil2.toRadians(angle));
                velocityY = (float) Math.cos(MathUtil2.toRadians(angle));
                // start the orb a short distance ahead of its origin along the aim direction
                this.x += velocityX * 2.0F * 45f;
                this.y -= velocityY * 2.0F * 45f;
            }
        }
    }

    /**
     * Category 0 is cast to Creature and 2 to MapShade; other categories are ignored, and the call
     * always returns false.
     */
    @Override public boolean handleEvent(BattleMessage msg) {
        switch (categoryOf(msg.battleType)) {
            case 0:
                Creature npc = (Creature) msg;
                if (GameResources.projectileBank.collidesWith(npc, sprite)) {
                    hitNpc(npc);
                }
                break;
            case 2:
                MapShade shade = (MapShade) msg;
                if (GameResources.projectileBank.collidesWith(shade, sprite)) {
                    hitShade(shade);
                }
                break;
        }
        return false;
    }

    private boolean hitNpc(Creature npc) {
        life = 0;
        if (Player.hasBonus()) {
            // Boosted damage is derived from config.damage on every hit, so it never compounds.
            damage = GameResources.projectileBank.applyDamageBonus(Player.getInstance(), config.damage);
        }
        // One crit roll decides both the damage and the crit effect.
        npc.critHit = GameResources.projectileBank.rollCrit();
        npc.hp = GameResources.projectileBank.applyDamage(npc.critHit, npc.hp, damage);
        float x = npc.sprite.getPositionX();
        float y = npc.sprite.getPositionY();
        if (npc.critHit) {
            GameResources.effectBank.spawn(1, x, y);
        }
        // A kill spawns effect 0 with 5 rather than the bolt's 4, and no effect 3; a survivor gets
        // its health bar shown and a hit effect.
        if (npc.hp <= 0) {
            npc.showHealthBar = false;
            GameResources.stateMachine.handleDeath(npc);
            Engine.sound.play("npc_dead");
            playCoinSound();
            GameResources.effectBank.spawn(0, 5, x, y, true);
            GameResources.projectileBank.updateWeaponState();
            GameResources.effectBank.spawn(6, x, y, npc.level);
        } else {
            npc.showHealthBar = true;
            Engine.sound.play("npc_hit");
            GameResources.effectBank.spawn(0, 0, x, y, false);
            return false;
        }
        return true;
    }

    private boolean hitShade(MapShade shade) {
        // The impact effect spawns at the orb's own position, not the shade's.
        GameResources.effectBank.spawn(4, this.x, this.y);
        life = 0;
        return true;
    }

    @Override public void update() {
        if (sprite != null) {
            if (Player.hasBonus()) {
                // While the bonus holds, speed is rebuilt from config.speed on every call.
                speed = GameResources.projectileBank.applySpeedBonus(Player.getInstance(), config.speed);
            }
            x += velocityX * speed;
            y -= velocityY * speed;
            // At the last frame the animation jumps back to frame 2, so later passes loop from
            // frame 2 on.
            if (sprite.isLastFrame()) {
                sprite.setFrame(2);
            }
            sprite.setPosition(x, y);
            sprite.update();
        }
    }

    @Override public void draw(SceneMessage g) {
        if (sprite != null) {
            // Drawn rotated by the aim angle with anchors 0.5 and 0.5.
            sprite.drawAt(g, angle, 0.5F, 0.5F);
        }
    }
}
