/*
 * A projectile built from a bullet config entry and fired along the pointer's start-to-end
 * direction. update moves it by its speed along that line on each call, and draw rotates the
 * sprite to the aim angle. handleEvent tests it against creatures (category 0) and map shades
 * (category 2) through projectileBank. A hit on either sets life to 0; a creature hit also applies
 * damage, rolls a crit and handles death and effects.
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

public class HomingBolt extends Bullet {
    private BulletConfig config = null;
    private Sprite sprite;
    private float velocityX;
    private float velocityY;

    /**
     * With no config for bulletId nothing is set up and sprite stays null, so update and draw do
     * nothing.
     */
    public HomingBolt(float x, float y, int bulletId) {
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
                // Stretched to 1.5 times its width; HomingOrb keeps scale 1.
                sprite.setScale(1.5f, 1);
                sprite.setAnimation(layer);
                sprite.setLoaded(true);
                sprite.setDebugDraw(true);
                angle = MathUtil2.angleDegrees(GameResources.pointer.getStartPoint(), GameResources.pointer.getEndPoint());
                // sin gives x and cos gives y, and y is subtracted, so angle 0 heads toward
                // smaller y and angle 90 toward larger x.
                velocityX = (float) Math.sin(MathUtil2.toRadians(angle));
                velocityY = (float) Math.cos(MathUtil2.toRadians(angle));
                // start the bolt a short distance ahead of its origin along the aim direction
                this.x += velocityX * 2.0F * 45f;
                this.y -= velocityY * 2.0F * 45f;
            }
        }
    }

    /**
     * Always returns false; what hitNpc or hitShade returns is not passed on.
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
        // The bonus is applied to config.damage on every hit, not to the current damage, so it
        // never stacks.
        if (Player.hasBonus()) {
            damage = GameResources.projectileBank.applyDamageBonus(Player.getInstance(), config.damage);
        }
        // The crit roll is stored on the creature and passed to applyDamage, so the damage and
        // the crit effect use the same roll.
        npc.critHit = GameResources.projectileBank.rollCrit();
        npc.hp = GameResources.projectileBank.applyDamage(npc.critHit,  npc.hp, damage);
        float x = npc.sprite.getPositionX();
        float y = npc.sprite.getPositionY();
        if (npc.critHit) {
            GameResources.effectBank.spawn(1, x, y);
        }
        // On a kill the state machine handles the death and effects 0 (with 4), 3 and 6 (with the
        // creature's level) spawn; a survivor gets its health bar shown and a hit effect.
        if (npc.hp <= 0) {
            npc.showHealthBar = false;
            GameResources.stateMachine.handleDeath(npc);
            Engine.sound.play("npc_dead");
            playCoinSound();
            GameResources.effectBank.spawn(0, 4, x, y, true);
            GameResources.effectBank.spawn(3, x, y);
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
        GameResources.effectBank.spawn(4, this.x, this.y);
        life = 0;
        return true;
    }

    @Override public void update() {
        if (sprite != null) {
            if (Player.hasBonus()) {
                // Speed is rebuilt from config.speed on each call while the bonus holds; once it
                // ends, the last boosted speed is kept.
                speed = GameResources.projectileBank.applySpeedBonus(Player.getInstance(), config.speed);
            }
            // With speed 5 and angle 90, x grows by 5 per call and y stays the same.
            x += velocityX * speed;
            y -= velocityY * speed;
            // Reaching the last frame jumps to frame 2, so frames before 2 play only on the first
            // pass.
            if (sprite.isLastFrame()) {
                sprite.setFrame(2);
            }
            sprite.setPosition(x, y);
            sprite.update();
        }
    }

    @Override public void draw(SceneMessage g) {
        if (sprite != null) {
            sprite.drawAt(g, angle, 0.5F, 0.5F);
        }
    }
}
