/*
 * Projectile that BulletManager.fire creates for ids 2 and 3. It flies straight along the
 * pointer's start-to-end direction. The id is kept in type and selects the loop frame, the
 * animation layer and a bounding box outside which the bullet ends itself. Only NPC targets are
 * handled: a hit applies damage, crits and death handling, then sets life to 0 for removal by
 * BulletManager.
 */
package com.game.bullet;

import com.game.battle.logic.BattleMessage;
import com.game.battle.logic.GameResources;
import com.galvilin.unit.Creature;
import com.game.config.BulletConfigTable;
import com.game.battle.config.data.BulletConfig;
import com.game.battle.config.data.Player;
import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;
import com.og.util.MathUtil2;

public class TrackingBullet extends Bullet
{
    /**
     * Weapon id, kept after construction because update and draw switch on it.
     */
    private int type;
    private BulletConfig config;
    private float dirX;
    private float dirY;
    private Sprite sprite;

    public TrackingBullet(float x, float y, int id)
    {
        this.type = id;
        this.config = BulletConfigTable.get(this.type);
        // A missing config leaves sprite null, so update and draw return at once and collision
        // checks fail.
        if (this.config == null) {
          return;
        }
        this.x = x;
        this.y = y;
        this.battleType = this.config.battleType;
        this.speed = this.config.speed;
        this.damage = this.config.damage;
        this.sprite = new Sprite(Engine.loadSpriteData(this.config.spriteName));
        if (this.sprite != null) {
          this.sprite.setTexture(Engine.getTexture(this.config.textureName));
          this.sprite.setPosition(this.x, this.y);
          this.sprite.setFrameDelay(50);
          this.sprite.setScale(1.5F, 1.5F);
          this.sprite.setAnimation(this.layer);
          this.sprite.setLoaded(true);
          this.sprite.setDebugDraw(true);
          // Example: angle 90 gives dirX 1 and dirY 0, a heading to the right; angle 0 heads
          // upward because y is subtracted.
          this.angle = MathUtil2.angleDegrees(GameResources.pointer.getStartPoint(), 
              GameResources.pointer.getEndPoint());
          this.dirX = (float)Math.sin(MathUtil2.toRadians(this.angle));
          this.dirY = (float)Math.cos(MathUtil2.toRadians(this.angle));
          // This bullet starts 100 pixels ahead of the given point, farther than the 90 of the
          // other bullets.
          this.x += this.dirX * 2.0F * 50.0F;
          this.y -= this.dirY * 2.0F * 50.0F;
        }
    }

    private boolean hitNpc(Creature npc)
    {
        this.life = 0;

        if (Player.hasBonus()) {
            // Rebuilt from config.damage so the bonus applies once to the base value.
            this.damage = GameResources.projectileBank.applyDamageBonus(Player.getInstance(), this.config.damage);
        }

        // npc.critHit carries the crit roll into both the damage and the crit effect.
        npc.critHit = GameResources.projectileBank.rollCrit();
        npc.hp = GameResources.projectileBank.applyDamage(npc.critHit, npc.hp, this.damage);

        float xpos = npc.sprite.getPositionX();
        float ypos = npc.sprite.getPositionY();

        if (npc.critHit) {
            GameResources.effectBank.spawn(1, xpos, ypos);
        }

        // Example: hp 60 and damage 20 leave 40 and return false; with hp 30, a crit deals 40,
        // leaves -10 and returns true after the death effects.
        if (npc.hp <= 0.0F) {
            npc.showHealthBar = false;
            GameResources.stateMachine.handleDeath(npc);
            Engine.sound.play("npc_dead");
            playCoinSound();
            GameResources.effectBank.spawn(0, 1, xpos, ypos, true);
            GameResources.projectileBank.updateWeaponState();
            GameResources.effectBank.spawn(6, xpos, ypos, npc.level);
        }
        else {
            npc.showHealthBar = true;
            Engine.sound.play("npc_hit");
            GameResources.effectBank.spawn(0, 0, xpos, ypos, false);
            return false;
        }
        return true;
    }

    @Override
    public void update()
    {
        if (this.sprite == null) return;

        if (Player.hasBonus()) {
            // Rebuilt from config.speed each frame, so the bonus does not compound.
            this.speed = GameResources.projectileBank.applySpeedBonus(Player.getInstance(), this.config.speed);
        }

        this.x += this.dirX * this.speed;
        this.y -= this.dirY * this.speed;

        // Ids other than 2 and 3 get neither a frame loop nor a bounding box here.
        if (this.type == 2) {
            if (this.sprite.isLastFrame()) {
                this.sprite.setFrame(5);
            }
            // Type 2 ends outside x 250–550 or above y 300. Example: x 560 sets life to 0, and
            // updateAll removes the bullet.
            if ((this.x > 550.0F) || (this.x < 250.0F) || (this.y < 300.0F))
                this.life = 0;
        }
        else if (this.type == 3) {
            if (this.sprite.isLastFrame()) {
                this.sprite.setFrame(6);
            }
            // Type 3 has a wider box: it ends outside x 150–650 or above y 200.
            if ((this.x > 650.0F) || (this.x < 150.0F) || (this.y < 200.0F))
                this.life = 0;
        }

        this.sprite.setPosition(this.x, this.y);
        this.sprite.update();
    }

    @Override
    public void draw(SceneMessage msg)
    {
        if (this.sprite == null) return;

        // The layer is set before every draw, giving type 2 animation 0 and type 3 animation 1;
        // other types keep the layer they had.
        if (this.type == 2) {
          this.layer = 0;
        }
        else if (this.type == 3) {
          this.layer = 1;
        }
        this.sprite.setAnimation(this.layer);
        this.sprite.drawAt(msg, this.angle, 0.5F, 0.5F);
    }

    @Override
    public boolean handleEvent(BattleMessage target)
    {
        int category = categoryOf(target.battleType);
        if (category < 0) {
          return false;
        }
        // Category 2 has no case here, so shades neither stop nor damage this bullet.
        switch (category)
        {
        case 0:
          Creature npcTarget = (Creature)target;
          if (GameResources.projectileBank.collidesWith(npcTarget, this.sprite)) {
            hitNpc(npcTarget);
          }
          break;
        }
        // The result is false whether or not a hit happened.
        return false;
    }
}
