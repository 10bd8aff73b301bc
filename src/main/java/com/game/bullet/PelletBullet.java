/*
 * Projectile for weapon ids 0 and 1 that travels straight along the pointer's start-to-end
 * direction. The constructor reads its config, places it 90 pixels ahead and fixes its heading.
 * Each update then advances it and loops the animation from frame 2. On contact, handleEvent calls
 * hitNpc for damage, crits and kills, or hitShade for an impact effect. Both set life to 0, so
 * BulletManager removes the pellet.
 */
package com.game.bullet;

import com.game.battle.logic.BattleMessage;
import com.game.battle.logic.GameResources;
import com.galvilin.unit.Creature;
import com.game.config.BulletConfigTable;
import com.game.battle.config.data.BulletConfig;
import com.game.battle.config.data.Player;
import com.game.fight.shade.MapShade;
import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;
import com.og.util.MathUtil2;

public class PelletBullet extends Bullet
{
    private BulletConfig config;
    private float dirX;
    private float dirY;
    private Sprite sprite;

    public PelletBullet(float x, float y, int id)
    {
        this.config = BulletConfigTable.get(id);
        // No config means no sprite; update and draw then return at once, and collidesWith rejects
        // the null sprite.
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
          // The heading comes from the pointer's start and end points. Example: angle 0 gives dirX
          // 0 and dirY 1, moving straight up because y is subtracted.
          this.angle = MathUtil2.angleDegrees(
        		GameResources.pointer.getStartPoint(), 
        		GameResources.pointer.getEndPoint());
          this.dirX = (float)Math.sin(MathUtil2.toRadians(this.angle));
          this.dirY = (float)Math.cos(MathUtil2.toRadians(this.angle));
          // The pellet starts 90 pixels ahead of the given point along its heading.
          this.x += this.dirX * 2.0F * 45.0F;
          this.y -= this.dirY * 2.0F * 45.0F;
        }
    }

    private boolean hitNpc(Creature npc)
    {
        this.life = 0;

        if (Player.hasBonus()) {
            // Computed from config.damage, so the bonus is always applied to the base value.
            this.damage = GameResources.projectileBank.applyDamageBonus(Player.getInstance(), this.config.damage);
        }

        // npc.critHit holds the crit roll. It drives both the doubled damage and the crit effect
        // below.
        npc.critHit = GameResources.projectileBank.rollCrit();
        npc.hp = GameResources.projectileBank.applyDamage(npc.critHit, npc.hp, this.damage);

        float xpos = npc.sprite.getPositionX();
        float ypos = npc.sprite.getPositionY();

        if (npc.critHit) {
            GameResources.effectBank.spawn(1, xpos, ypos);
        }

        // Example: hp 30 and damage 10 leave 20, so the hit sound plays and false is returned; hp
        // 15 and a crit give 15 − 20 = -5 and the death branch.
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

    private boolean hitShade(MapShade shadeTarget)
    {
        // Ending the bullet before spawning the effect has the same outcome, since the effect uses
        // only the bullet's position.
        this.life = 0;
        GameResources.effectBank.spawn(4, this.x, this.y);
        return true;
    }

    @Override
    public void update()
    {
        if (this.sprite == null) return;

        if (Player.hasBonus()) {
            // Rebuilt from config.speed each frame so the bonus never stacks.
            this.speed = GameResources.projectileBank.applySpeedBonus(Player.getInstance(), this.config.speed);
        }

        this.x += this.dirX * this.speed;
        this.y -= this.dirY * this.speed;

        // Restarting at frame 2 means the frames before it play only once, at launch.
        if (this.sprite.isLastFrame()) {
            this.sprite.setFrame(2);
        }

        this.sprite.setPosition(this.x, this.y);
        this.sprite.update();
    }

    @Override
    public void draw(SceneMessage msg)
    {
        if (this.sprite != null)
          this.sprite.drawAt(msg, this.angle, 0.5F, 0.5F);
    }

    @Override
    public boolean handleEvent(BattleMessage target)
    {
        int type = categoryOf(target.battleType);
        if (type < 0) {
          return false;
        }
        switch (type)
        {
          case 0:
            // Relies on battleType 0–6 always belonging to a Creature and 1000–1006 to a MapShade;
            // otherwise the cast throws ClassCastException.
            Creature npcTarget = (Creature)target;
            if (GameResources.projectileBank.collidesWith(npcTarget, this.sprite)) {
              hitNpc(npcTarget);
            }
            break;
          case 2:
            MapShade shadeTarget = (MapShade)target;
            if (GameResources.projectileBank.collidesWith(shadeTarget, this.sprite)) {
              hitShade(shadeTarget);
            }
            break;
        }
        return false;
    }
}
