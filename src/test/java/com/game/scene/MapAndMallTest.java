/*
 * Walks the map and mall scenes through the Phone harness. From the title, the map shows its four
 * map tabs and 20 stage tags, a locked stage shows only a tip, and an open stage enters its fight.
 * The mall sells weapons and skills for gold. count matches draws by the image name before the @
 * that starts each drawn entry's position. mall boots to the title, adds gold and opens the mall,
 * so each purchase starts from a known balance. The last test calls ProgressRecords directly to
 * check how passing a stage opens the next stage or the next map.
 */
package com.game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.game.battle.logic.GameResources;
import com.game.scene2.TitleMenuTest;
import com.lorvefen.ProgressRecords;
import com.lorvefen.WeaponSkillManager;
import com.og.Kernel.Phone;

@RunWith(RobolectricTestRunner.class)
public class MapAndMallTest {

    /**
     * Matches the name followed by @, so shop_weapon_4 does not also count shop_weapon_40 or any
     * longer name.
     */
    private static int count(Phone phone, String image) {
        int n = 0;
        for (String draw : phone.drawn()) {
            if (draw.startsWith(image + "@")) n++;
        }
        return n;
    }

    /** Boots to the title with this much gold, then opens the mall from the map. */
    private static Phone mall(int gold) {
        Phone phone = TitleMenuTest.title();
        ProgressRecords.addMoney(gold);
        phone.tap(572, 287);
        phone.tap(306, 31);
        // Thirty frames let the mall's items land on their slots before a test taps them.
        phone.frames(30);
        return phone;
    }

    @Test
    public void startOpensTheMapWhereALockedStageOnlyShowsItsTip() {
        Phone phone = TitleMenuTest.title();
        phone.tap(572, 287);
        assertEquals(List.of("SceneMapPass"), phone.shown());
        for (String label : new String[] { "map_0", "map_1", "map_2", "map_3", "GoldFlash", "UseNum0" }) {
            assertTrue(label, count(phone, label) > 0);
        }
        // Of the 20 stage tags, one maptagbtn2 marks the chosen stage and the other 19 draw
        // maptagbtn0.
        assertEquals(1, count(phone, "maptagbtn2"));
        assertEquals(19, count(phone, "maptagbtn0"));

        // Tapping the locked next stage shows the tip and leaves the marker on the first stage at
        // 355,125.
        phone.tap(445, 125);
        assertEquals(1, count(phone, "error_lockspass_tip"));
        assertTrue(phone.drawn().contains("maptagbtn2@355,125 80x60"));
        // Back from the map leaves StartGame as the only scene shown.
        phone.back();
        assertEquals(List.of("StartGame"), phone.shown());
    }

    @Test
    public void anOpenStageEntersItsFightAndNoStageShowsTheTip() {
        Phone phone = TitleMenuTest.title();
        // Skips the lessons and marks map 0's stage 1, which the fight below enters as stage 1.
        ProgressRecords.consumeFirstGotoFight();
        ProgressRecords.setMapPassed(0, 1, true);
        phone.tap(572, 287);
        phone.tap(138, 223);
        // The map stays up and shows the lock tip once, so the stage reached by these taps cannot
        // be fought.
        phone.tap(702, 31);
        assertEquals("SceneMapPass", phone.top());
        assertEquals(1, count(phone, "error_lockspass_tip"));

        phone.tap(138, 129);
        // Per the asserts, the fight opens only after the second tap on stage 1's tag.
        phone.tap(445, 125);
        phone.tap(445, 125);
        assertEquals("FightLayer", phone.top());
        assertEquals(0, GameResources.level.getChapter());
        assertEquals(1, GameResources.level.getStage());

        // Back from a fight on map 2, the map shows map 2's stages: the last one tips and stays shut.
        ProgressRecords.setMapPassed(0, 19, true);
        ProgressRecords.setMapPassed(1, 0, true);
        phone.back();
        phone.tap(550, 225);
        phone.tap(138, 223);
        phone.tap(702, 31);
        // The same taps as before now reach a fight on chapter 1.
        assertEquals(1, GameResources.level.getChapter());
        phone.back();
        phone.tap(550, 225);
        assertEquals("SceneMapPass", phone.top());
        assertEquals(19, count(phone, "maptagbtn0"));
        // Tapping map 1's last stage shows the tip, and the fight that follows is still chapter 1,
        // stage 0.
        phone.tap(715, 326);
        assertEquals(1, count(phone, "error_lockspass_tip"));
        phone.tap(702, 31);
        assertEquals(1, GameResources.level.getChapter());
        assertEquals(0, GameResources.level.getStage());
    }

    @Test
    public void theMallShowsItsTabsAndBackReturnsToTheMap() {
        Phone phone = mall(0);
        assertEquals(List.of("GameMall"), phone.shown());
        assertEquals(1, count(phone, "weapon_btn_1"));
        assertEquals(1, count(phone, "shop_weapon_4"));
        // Each tab's items fly in and land on their slots.
        assertTrue(phone.drawn().contains("shop_weapon_4@250,240 130x150"));
        // The second tab's items need 40 frames to fly in before their positions are checked.
        phone.tap(385, 31);
        phone.frames(40);
        assertEquals(1, count(phone, "skill_btn_2"));
        assertEquals(1, count(phone, "shop_skill_0"));
        assertTrue(phone.drawn().contains("shop_skill_0@143,140 180x100"));
        phone.back();
        assertEquals(List.of("SceneMapPass"), phone.shown());
    }

    @Test
    public void aWeaponIsBoughtWithEnoughGoldAndOnlyRechargeIsOfferedWithout() {
        Phone phone = mall(600);
        phone.tap(250, 240);
        phone.frames(30);
        assertEquals(1, count(phone, "buy_sure"));
        assertEquals(0, count(phone, "chongzhi"));
        phone.tap(500, 340);
        // From 600 gold, 100 is left after buying shop_weapon_4, so it costs 500.
        assertEquals(100, ProgressRecords.grantStartingMoney());
        assertTrue(ProgressRecords.isShopWeaponBought("shop_weapon_4"));
        assertEquals("SceneTips", phone.top());

        assertTrue(phone.waitFor("GameMall", 100));
        phone.tap(250, 240);
        phone.frames(30);
        // An owned weapon shows its tip with no buy, recharge or cancel button.
        assertEquals(0, count(phone, "buy_sure") + count(phone, "chongzhi") + count(phone, "buy_cancel"));
        assertEquals(1, count(phone, "shop_weapon_tip_4"));
        phone.tap(400, 240);

        phone.tap(550, 240);
        phone.frames(30);
        assertEquals(0, count(phone, "buy_sure"));
        // With only 100 gold left the panel offers no_enough_money, and confirming it goes to the
        // pay scene without buying.
        assertEquals(1, count(phone, "no_enough_money"));
        phone.tap(500, 340);
        assertTrue(phone.waitFor("SceneWPay", 5));
        assertFalse(ProgressRecords.isShopWeaponBought("shop_weapon_6"));
    }

    @Test
    public void aSkillIsBoughtWithGoldAndTheHighestBoughtIsApplied() {
        Phone phone = mall(500);
        phone.tap(385, 31);
        phone.frames(40);
        phone.tap(401, 140);
        phone.frames(30);
        phone.tap(500, 340);
        // From 500 gold, 200 is left, so shop_skill_1 costs 300; once bought it is active as the
        // top skill.
        assertEquals(200, ProgressRecords.grantStartingMoney());
        assertTrue(ProgressRecords.isShopSkillBought("shop_skill_1"));
        assertTrue(WeaponSkillManager.isSkillActive());
        assertEquals("skill_1", WeaponSkillManager.getTopSkillKey());
    }

    @Test
    public void aStageOpensAfterTheOneBeforeAndAMapAfterTheLastStageOfTheOneBefore() {
        Phone.start();
        // Stage 3 does not advance until it is passed itself; from stage 19, map 0's last,
        // advancing opens only map 1's stage 0 and not its stage 1.
        assertFalse(ProgressRecords.advanceMapPass(0, 3, true));
        ProgressRecords.setMapPassed(0, 3, true);
        assertTrue(ProgressRecords.advanceMapPass(0, 3, true));
        assertTrue(ProgressRecords.isMapPassed(0, 4));
        ProgressRecords.setMapPassed(0, 19, true);
        assertTrue(ProgressRecords.advanceMapPass(0, 19, true));
        assertTrue(ProgressRecords.isMapPassed(1, 0));
        assertFalse(ProgressRecords.isMapPassed(1, 1));
    }
}
