package com.game.scene2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galvilin.unit.Creature;
import com.game.battle.logic.GameResources;
import com.lorvefen.ProgressRecords;
import com.og.Kernel.Engine;
import com.og.Kernel.Phone;

@RunWith(RobolectricTestRunner.class)
public class FightTest {

    /** Boots to the title and opens the first open stage; lessons only if this is the first fight. */
    public static Phone fight(boolean lessons) {
        Phone phone = TitleMenuTest.title();
        if (!lessons) ProgressRecords.consumeFirstGotoFight();
        phone.tap(572, 287);
        phone.tap(702, 31);
        assertEquals("FightLayer", phone.top());
        return phone;
    }

    static void touch(Phone phone, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        phone.activity.onTouch(null, event);
        event.recycle();
    }

    /** Holds a touch in the field at (x, y) for the given frames, then lifts it. */
    static void fire(Phone phone, float x, float y, int frames) {
        touch(phone, MotionEvent.ACTION_DOWN, x, y);
        touch(phone, MotionEvent.ACTION_MOVE, x, y);
        phone.frames(frames);
        touch(phone, MotionEvent.ACTION_UP, x, y);
        phone.frames(1);
    }

    static boolean draws(Phone phone, String image) {
        return phone.drawn().toString().contains(image + "@");
    }

    static Vector creatures() {
        return GameResources.npcBank.getUnits();
    }

    /** The creature nearest the fortress, or null. */
    static Creature nearest() {
        Creature near = null;
        for (Object c : creatures()) {
            if (near == null || ((Creature) c).posY > near.posY) near = (Creature) c;
        }
        return near;
    }

    /** Kills and credits every creature through the fight's own wipe (the revive's), each frame. */
    static void wipeUntil(Phone phone, String scene) {
        for (int i = 0; i < 1200 && !phone.shown().contains(scene); i++) {
            GameResources.pointer.setActive(true);
            GameResources.fightLayer.clearBattle();
            phone.frames(1);
        }
        assertTrue(scene, phone.shown().contains(scene));
    }

    @Test
    public void aStageIsFoughtWaveByWaveToTheWin() {
        Phone phone = fight(false);
        // Creatures walk in along the map's routes; those at the fortress wear its health down.
        for (int i = 0; i < 900 && GameResources.pointer.getProgress() >= 100; i++) phone.frames(1);
        assertTrue(GameResources.pointer.getProgress() < 100);
        assertTrue(draws(phone, "UnderFire"));

        // A drag aims the gun at the creature nearest the fortress and fires until it falls.
        int money = ProgressRecords.grantStartingMoney();
        touch(phone, MotionEvent.ACTION_DOWN, 380, 300);
        for (int i = 0; i < 300 && GameResources.stateMachine.getKillCount() == 0; i++) {
            Creature c = nearest();
            touch(phone, MotionEvent.ACTION_MOVE, c.posX, c.posY);
            phone.frames(1);
        }
        touch(phone, MotionEvent.ACTION_UP, 380, 300);
        phone.frames(1);
        assertEquals(1, GameResources.stateMachine.getKillCount());
        int gold = GameResources.stateMachine.getGoldEarned();
        assertTrue(gold > 0);
        assertEquals(money + gold, ProgressRecords.grantStartingMoney());
        assertTrue(draws(phone, "KillNum") && draws(phone, "GoldNum"));
        // A touch dragged down over the bottom bar and lifted there stops the fire too.
        touch(phone, MotionEvent.ACTION_DOWN, 400, 300);
        phone.frames(1);
        touch(phone, MotionEvent.ACTION_MOVE, 400, 460);
        touch(phone, MotionEvent.ACTION_UP, 400, 460);
        GameResources.projectileBank.clear();
        phone.frames(10);
        assertTrue(GameResources.projectileBank.bullets.isEmpty());

        // The rest of phase 1 falls: the banner, then phase 2, then the win.
        wipeUntil(phone, "SceneMidielderAni");
        assertEquals(2, GameResources.stateMachine.getPhase());
        wipeUntil(phone, "SceneFightAward");
        phone.frames(2);
        assertTrue(draws(phone, "win_text"));
        // Stage 0 sends 31 creatures in phase 1 and 8 in phase 2, each counted once.
        assertEquals(31 + 8, GameResources.stateMachine.getKillCount());
    }

    @Test
    public void theSwapButtonsCycleTheOwnedWeaponsAndAPaidOneFallsBackWhenTheGoldRunsOut() {
        Phone phone = fight(false);
        assertTrue(draws(phone, "gun_0"));
        // A pause and its return leave the buttons working.
        phone.tap(755, 38);
        assertEquals("InterfacePause", phone.top());
        phone.tap(250, 225);
        assertEquals("FightLayer", phone.top());

        phone.tap(258, 436);
        assertEquals(5, GameResources.weaponChoice.getWeaponId());
        fire(phone, 300, 300, 6);
        assertTrue(draws(phone, "gun_5") && draws(phone, "bullet_laser"));
        phone.tap(547, 436);
        assertEquals(0, GameResources.weaponChoice.getWeaponId());

        // weapon_1 costs a gold every ten shots: with one gold it fires ten, then falls back.
        ProgressRecords.unlockWeapon("weapon_1");
        ProgressRecords.addMoney(1);
        phone.tap(547, 436);
        assertEquals(1, GameResources.weaponChoice.getWeaponId());
        touch(phone, MotionEvent.ACTION_DOWN, 300, 300);
        for (int i = 0; i < 120 && GameResources.weaponChoice.getWeaponId() == 1; i++) phone.frames(1);
        phone.frames(1);
        touch(phone, MotionEvent.ACTION_UP, 300, 300);
        assertEquals(0, GameResources.weaponChoice.getWeaponId());
        assertEquals(0, ProgressRecords.grantStartingMoney());
        assertTrue(draws(phone, "BulletConsumeMoneyTip") && draws(phone, "gun_0"));
    }

    @Test
    public void fireAndFrostSpendACharge() {
        Phone phone = fight(false);
        // Both cooldown strips fill once the charges are counted.
        for (int i = 0; i < 400 && !phone.drawn().contains("SkillTimeStrip@110,403 70x8"); i++) phone.frames(1);
        assertTrue(phone.drawn().contains("SkillTimeStrip@21,403 70x8"));

        List frozen = creatures();
        assertFalse(frozen.isEmpty());
        phone.tap(143, 439);
        assertEquals(0, ProgressRecords.getFrostSkillCount());
        phone.frames(2);
        assertTrue(((Creature) frozen.get(0)).paused && draws(phone, "bingdong"));

        List burnt = creatures();
        phone.tap(55, 439);
        assertEquals(1, ProgressRecords.getFireSkillCount());
        for (int i = 0; i < 200 && GameResources.stateMachine.getKillCount() < burnt.size(); i++) phone.frames(1);
        assertEquals(burnt.size(), GameResources.stateMachine.getKillCount());

        // With no frost left, its button opens the shop for more.
        phone.tap(143, 439);
        assertEquals("InterfaceBuySkills", phone.top());
    }

    @Test
    public void theFirstFightAloneTeachesItsThreeLessons() throws Exception {
        Phone phone = fight(true);
        // Played as fast as the guns allow, the lessons open at 300, 600 and 900 frames, all in
        // phase 1, before the banner and the win.
        String[] pages = { "Prompt_1", "Prompt_2", "Prompt_3" };
        float[][] closers = { { 400, 200 }, { 258, 436 }, { 55, 439 } };
        for (int page = 0; page < 3; page++) {
            // The first lesson opens under a touch held in the field, and closes on its lift.
            if (page == 0) touch(phone, MotionEvent.ACTION_DOWN, closers[0][0], closers[0][1]);
            wipeUntil(phone, "GameHelp");
            phone.frames(1);
            assertTrue(draws(phone, pages[page]));
            if (page > 0) {
                phone.tap(400, 200);
                assertEquals("GameHelp", phone.top());
                phone.tap(closers[page][0], closers[page][1]);
            } else {
                touch(phone, MotionEvent.ACTION_UP, closers[0][0], closers[0][1]);
                GameResources.projectileBank.clear();
                phone.frames(10);
                assertTrue(GameResources.projectileBank.bullets.isEmpty());
            }
            assertEquals("FightLayer", phone.top());
            assertEquals(1, GameResources.stateMachine.getPhase());
            if (page == 1) {
                // Before its lesson, the fire skill's button does nothing.
                int charges = ProgressRecords.getFireSkillCount();
                phone.tap(55, 439);
                assertEquals(charges, ProgressRecords.getFireSkillCount());
                assertEquals("FightLayer", phone.top());
            }
        }
        assertEquals(3, GameResources.stateMachine.getState());

        // The next fight has none; the timer is moved on to skip the wait.
        phone.back();
        phone.tap(550, 225);
        assertEquals("SceneMapPass", phone.top());
        phone.tap(702, 31);
        Field timer = FightScene.class.getDeclaredField("tutorialTimer");
        timer.setAccessible(true);
        timer.setInt(Engine.getScene("FightLayer"), 298);
        phone.frames(5);
        assertEquals(List.of("FightLayer"), phone.shown());
    }
}
