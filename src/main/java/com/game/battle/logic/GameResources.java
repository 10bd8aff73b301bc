package com.game.battle.logic;

import com.galvilin.unit.BattleManager;
import com.game.bullet.BulletManager;
import com.game.config.ConfigTables;
import com.game.effect.EffectManager;
import com.game.fight.shade.MapShadeController;
import com.game.fight.unit.UnitManager;
import com.game.scene2.FightLayerUI;
import com.game.weapon.WeaponSwitcher;

/**
 * Global shared state for the battle. The fields without an initializer are null until assigned
 * elsewhere, and must be set before bullets or FightLayer touch them.
 */
public class GameResources {
    public static GridPoint flameSkill = new GridPoint();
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
}
