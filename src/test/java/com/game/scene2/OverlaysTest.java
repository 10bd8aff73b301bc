/*
 * Checks the overlays that open over a fight: pause, the banner between the two phases, the win
 * and lose award, the revive panel, and the skill and weapon pickers. Each test enters a fight
 * through FightTest.fight or from the title, then drives it with taps and frames and reads scene
 * stacks, draw lists and GameResources state. fall brings the fortress down on purpose, and
 * awardReady waits out the award's count-up so later taps land on its buttons. FightTest.wipeUntil
 * empties each phase instead of fighting it out.
 */
package com.game.scene2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galvilin.unit.Creature;
import com.game.battle.logic.GameResources;
import com.lorvefen.ProgressRecords;
import com.lorvefen.WeaponSkillManager;
import com.og.Kernel.Engine;
import com.og.Kernel.Phone;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {

    /** Runs frames until the fortress falls to a creature held at its wall, one that no shot kills. */
    private static void fall(Phone phone) {
        // Progress 1 leaves the fortress one hit from falling, and a lone walker with 1000 hp held
        // at its wall survives the shots.
        GameResources.pointer.setProgress(1);
        FightRulesTest.only(0, 400, 400).hp = 1000;
        // Stops at whichever opens first: the revive panel on a first fall, or the award once the
        // revive is used.
        for (int i = 0; i < 120 && !phone.shown().contains("InterfaceResurgence")
                && !phone.shown().contains("SceneFightAward"); i++) phone.frames(1);
    }

    private static void awardReady(Phone phone) {
        // The award must open within 5 frames; 400 more let its count-up finish before its buttons
        // are tapped.
        assertTrue(phone.waitFor("SceneFightAward", 5));
        phone.frames(400);
    }

    @Test
    public void pauseFreezesTheFightAndEndsAtTheMapWithTheStageChosen() {
        Phone phone = TitleMenuTest.title();
        ProgressRecords.consumeFirstGotoFight();
        // Opens stage 1, then selects and enters it, so the map's marker can be checked on return.
        ProgressRecords.setMapPassed(0, 1, true);
        phone.tap(572, 287);
        phone.tap(445, 125);
        phone.tap(702, 31);
        // Two hundred frames bring creatures in; the nearest is tracked across the pause.
        phone.frames(200);
        Creature walker = FightTest.nearest();
        phone.tap(755, 38);
        assertEquals("InterfacePause", phone.top());
        // Its y must hold over 30 paused frames and grow after the return, since creatures walk
        // toward the fortress at larger y.
        float y = walker.posY;
        phone.frames(30);
        assertEquals(y, walker.posY, 0);
        phone.tap(250, 225);
        assertEquals("FightLayer", phone.top());
        phone.frames(30);
        assertTrue(walker.posY > y);

        // Back during a fight opens the same pause overlay.
        phone.back();
        assertEquals("InterfacePause", phone.top());
        // These two taps turn sound and music off.
        phone.tap(346, 225);
        phone.tap(450, 225);
        assertFalse(Engine.isSoundEnabled() || Engine.isMusicEnabled());
        // Quitting to the map leaves the marker on stage 1 at 445,125, the stage just fought.
        phone.tap(550, 225);
        assertEquals(List.of("SceneMapPass"), phone.shown());
        assertTrue(phone.drawn().contains("maptagbtn2@445,125 80x60"));
    }

    @Test
    public void aWinCountsUpAndContinueOpensTheNextStageWhileRetryFightsAgain() {
        Phone phone = FightTest.fight(false);
        FightTest.wipeUntil(phone, "SceneMidielderAni");
        FightTest.wipeUntil(phone, "SceneFightAward");
        phone.frames(3);
        assertTrue(FightTest.draws(phone, "win_text") && FightTest.draws(phone, "Alphabet"));
        // The award's draws 3 frames in must differ from those 400 frames later, showing its
        // count-up moves.
        String early = phone.drawn().toString();
        phone.frames(400);
        assertFalse(early.equals(phone.drawn().toString()));
        // Retry restarts the stage at phase 1 with the kill count back to 0.
        phone.tap(314, 385);
        assertEquals("FightLayer", phone.top());
        assertEquals(1, GameResources.stateMachine.getPhase());
        assertEquals(0, GameResources.stateMachine.getKillCount());

        FightTest.wipeUntil(phone, "SceneMidielderAni");
        FightTest.wipeUntil(phone, "SceneFightAward");
        awardReady(phone);
        // Continue after winning stage 0 returns to the map with stage 1 opened and marked.
        phone.tap(447, 385);
        assertEquals("SceneMapPass", phone.top());
        assertTrue(ProgressRecords.isMapPassed(0, 1));
        assertTrue(phone.drawn().contains("maptagbtn2@445,125 80x60"));
    }

    /** Where the banner is drawn this frame, or -1. */
    private static float bannerX(Phone phone) {
        for (String draw : phone.drawn()) {
            // For an entry such as MidfielderAnimation@412,200 80x60, splitting on @ and commas
            // gives 412 at index 1.
            if (draw.startsWith("MidfielderAnimation@")) return Float.parseFloat(draw.split("[@,]")[1]);
        }
        return -1;
    }

    @Test
    public void theBannerSlidesInHoldsAndLeavesThenTheFightGoesOn() {
        Phone phone = FightTest.fight(false);
        FightTest.wipeUntil(phone, "SceneMidielderAni");
        phone.frames(1);
        // The banner starts right of 400, holds at 400 for at least 30 frames, and is left of it
        // 60 frames later.
        assertTrue(bannerX(phone) > 400);
        for (int i = 0; i < 120 && bannerX(phone) != 400; i++) phone.frames(1);
        phone.frames(30);
        assertEquals(400, bannerX(phone), 0);
        phone.frames(60);
        assertTrue(bannerX(phone) < 400);
        assertTrue(phone.waitFor("FightLayer", 120));
        assertEquals(2, GameResources.stateMachine.getPhase());
        // A waveCount that rises after the banner shows phase 2 spawning.
        int spawned = GameResources.npcBank.waveCount;
        phone.frames(100);
        assertTrue(GameResources.npcBank.waveCount > spawned);
    }

    @Test
    public void aReviveCostsGoldAndRestoresTheFortressAndTheNextFallLoses() {
        Phone phone = FightTest.fight(false);
        fall(phone);
        assertEquals("InterfaceResurgence", phone.top());
        phone.frames(30);
        // With too little gold the panel offers recharge, and its button opens the pay scene.
        assertTrue(FightTest.draws(phone, "no_enough_money") && FightTest.draws(phone, "chongzhi"));
        phone.tap(475, 371);
        assertEquals("SceneWPay", phone.top());
        // Gold is added directly, and closing the pay scene returns to the panel, which now shows
        // the ok button.
        ProgressRecords.addMoney(3500);
        phone.tap(640, 96);
        assertEquals("InterfaceResurgence", phone.top());
        phone.frames(30);
        assertTrue(FightTest.draws(phone, "Btn_ok"));
        // The balance must end at 500 plus what the revive's wipe paid, measured as the rise in
        // goldEarned across the tap.
        int credited = GameResources.stateMachine.getGoldEarned();
        phone.tap(475, 371);
        assertEquals("FightLayer", phone.top());
        // The revive's wipe credits the creatures it clears.
        assertEquals(500 + GameResources.stateMachine.getGoldEarned() - credited, ProgressRecords.grantStartingMoney());
        assertEquals(100, GameResources.pointer.getProgress(), 0);

        // A second fall brings no revive; the loss's award shows lose_text with xuanzeguanka,
        // which returns to the map.
        fall(phone);
        awardReady(phone);
        assertTrue(FightTest.draws(phone, "lose_text") && FightTest.draws(phone, "xuanzeguanka"));
        phone.tap(447, 385);
        assertEquals("SceneMapPass", phone.top());
    }

    @Test
    public void decliningTheReviveLoses() {
        Phone phone = FightTest.fight(false);
        // A touch held in the field as the panel opens declines nothing when it lifts on its button.
        FightTest.touch(phone, MotionEvent.ACTION_DOWN, 750, 300);
        fall(phone);
        FightTest.touch(phone, MotionEvent.ACTION_UP, 325, 371);
        // The panel is still up after that lift; only a fresh tap declines.
        phone.frames(1);
        assertEquals("InterfaceResurgence", phone.top());
        phone.tap(325, 371);
        awardReady(phone);
        // After declining, the loss shows chongxintiaozhan, and its button fights the stage again.
        assertTrue(FightTest.draws(phone, "lose_text") && FightTest.draws(phone, "chongxintiaozhan"));
        phone.tap(314, 385);
        assertEquals("FightLayer", phone.top());
    }

    @Test
    public void aBoughtSkillIsEquippedFromTheSkillBox() {
        Phone phone = FightTest.fight(false);
        // With no skill bought, the skill box only shows error_noskill_tip.
        phone.tap(757, 439);
        assertTrue(FightTest.draws(phone, "error_noskill_tip"));
        // Owning shop_skill_2 lets the same button open SceneSkill.
        ProgressRecords.setShopSkillState("shop_skill_2", true);
        phone.tap(757, 439);
        assertEquals("SceneSkill", phone.top());
        phone.frames(30);
        assertTrue(FightTest.draws(phone, "skill_icon_2"));
        // Picking the icon opens its tips dialog; confirming returns to the fight with the skill
        // active and skill_icon_2 as param 1 of the first skill slot's scene.
        phone.tap(400, 200);
        assertEquals("DialogSkillTips", phone.top());
        phone.frames(30);
        phone.tap(500, 340);
        assertEquals("FightLayer", phone.top());
        assertTrue(WeaponSkillManager.isSkillActive());
        assertEquals("skill_icon_2", Engine.getScene("FightLayerUI_Skill_0").getParam(1));
        phone.frames(2);
        assertTrue(FightTest.draws(phone, "skill_icon_2"));
    }

    @Test
    public void anOwnedWeaponIsEquippedFromTheBag() {
        Phone phone = FightTest.fight(false);
        // The bag shows weapons 0 and 5, owned without buying.
        phone.tap(656, 439);
        assertEquals("SceneBag", phone.top());
        assertTrue(FightTest.draws(phone, "shop_weapon_0") && FightTest.draws(phone, "shop_weapon_5"));
        // Picking the entry at 280,150 and confirming its dialog equips weapon 5.
        phone.tap(280, 150);
        assertEquals("DialogWeaponTips", phone.top());
        phone.frames(30);
        phone.tap(500, 340);
        assertEquals("FightLayer", phone.top());
        assertEquals(5, GameResources.weaponChoice.getWeaponId());
        phone.frames(2);
        assertTrue(FightTest.draws(phone, "gun_5"));
    }
}
