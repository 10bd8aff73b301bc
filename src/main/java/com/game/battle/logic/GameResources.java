/*
 * Holds the battle's shared state in static fields, and the classes here reach each other through
 * them. The pointer, state machine, fight layer and weapon choice are created when the class
 * loads, and level is copied from GameState.level at that point. The managers and fightLayerUI
 * start null here.
 */
package com.game.battle.logic;

import com.galvilin.unit.BattleManager;
import com.game.bullet.BulletManager;
import com.game.effect.EffectManager;
import com.game.fight.shade.MapShadeController;
import com.game.fight.unit.UnitManager;
import com.game.scene2.FightLayerUI;
import com.game.weapon.WeaponSwitcher;

public class GameResources {
    public static GridPoint level = GameState.level;
    public static WeaponChoice weaponChoice = new WeaponChoice();
    public static PointerState pointer = new PointerState();
    public static PurchaseState stateMachine = new PurchaseState();
    public static FightLayer fightLayer = new FightLayer();
    public static FightLayerUI fightLayerUI;
    public static BattleManager npcBank;
    public static BulletManager projectileBank;
    public static UnitManager unitBank;
    public static EffectManager effectBank;
    public static WeaponSwitcher weaponBank;
    public static MapShadeController shadeBank;

    /** The fortress's health, on pointer, and the revive flag. */
    public static class PlayerStatus {
        /** Set by a revive, cleared when a fight is set up. */
        private static boolean reviveUsed;
        public static void setReviveUsed(boolean used) { reviveUsed = used; }
        /**
         * Health is the pointer's progress, so setHp and PointerState.setProgress write the same
         * value.
         */
        public static void setHp(float hp) { pointer.setProgress(hp); }
        public static float getHp() { return pointer.getProgress(); }
        public static boolean isReviveUsed() { return reviveUsed; }
    }
}
