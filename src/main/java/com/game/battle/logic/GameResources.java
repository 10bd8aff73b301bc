package com.game.battle.logic;

import android.graphics.PointF;

import com.galvilin.unit.BattleManager;
import com.galvilin.unit.Creature;
import com.game.bullet.BulletManager;
import com.game.config.ConfigTables;
import com.game.effect.EffectManager;
import com.game.fight.shade.MapShadeController;
import com.game.fight.unit.UnitManager;
import com.game.scene2.FightLayerUI;
import com.game.weapon.WeaponSwitcher;
import com.og.sprite.Sprite;

/**
 * Global shared state for the battle. The fields without an initializer are null until assigned
 * elsewhere, and must be set before bullets or FightLayer touch them.
 */
public class GameResources {
    public static GridPoint flameSkill = GameState.level;
    public static KillStreak killStreak = new KillStreak();
    public static PointerState pointer = new PointerState();
    public static PurchaseState stateMachine = new PurchaseState();
    public static FightLayer fightLayer = new FightLayer();
    public static FightLayerUI effectBank;
    public static BattleManager npcBank;
    public static BulletManager projectileBank;
    public static UnitManager particleBank;
    public static EffectManager fightBank;
    public static WeaponSwitcher dropBank;
    public static ConfigTables uiBank;
    public static MapShadeController monsterBank;
    /** The scenes' back steps push 0 here: the bonus count. */
    public static PurchaseState cmd = stateMachine;

    // Names the fight's classes import statically from here.
    public static class GameState extends com.game.battle.logic.GameState {}
    public static class ActionRouter extends com.game.battle.logic.ActionRouter {}
    public static class BattleUtil extends com.game.battle.logic.BattleUtil {}

    /** The fortress's contact rules, on particleBank. */
    public static class Ticker {
        public static boolean canHit(Sprite body, Creature ghost) { return particleBank.canHit(body, ghost); }
        public static void showAward() { particleBank.showAward(); }
        public static void showResurgence() { particleBank.showResurgence(); }
        public static float applyDamage(float hp, Creature ghost) { return particleBank.applyDamage(hp, ghost); }
    }

    public static class EffectSpawner {
        public static void spawn(int type, float x, float y) { fightBank.spawn(type, x, y); }
    }

    /** The fortress's health and the gun origin, on pointer. */
    public static class Rewards {
        /** Set by a revive, cleared when a fight is set up. */
        private static boolean reviveUsed;
        public static void setReviveUsed(boolean used) { reviveUsed = used; }
        public static void setHp(float hp) { pointer.setProgress(hp); }
        public static float getHp() { return pointer.getProgress(); }
        public static boolean isReviveUsed() { return reviveUsed; }
        public static void setPosition(float x, float y) { pointer.setStartXY(x, y); }
        public static PointF getX() { return pointer.getStartPoint(); }
        public static PointF getY() { return pointer.getEndPoint(); }
    }
}
