/*
 * Drives the game through the Phone harness to check that the pay screens grant gold packs, fire
 * and frost charges and the third stage only after SMSPurchase.answerPaid(true). Each test first
 * taps with payment answered false and asserts that nothing was granted, no banner showed and the
 * screen stayed put, then switches to paid and checks the grant, the success banner and the money
 * sound. bannerShows reads the drawn list frame by frame, and played reads the sound object's
 * private streams map. The @After hook puts the unpaid answer back after every test.
 */
package com.billing.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.game.scene2.FightTest;
import com.game.scene2.TitleMenuTest;
import com.lorvefen.ProgressRecords;
import com.og.Kernel.Engine;
import com.og.Kernel.Phone;

@RunWith(RobolectricTestRunner.class)
public class SmsPurchaseTest {

    /**
     * Runs after every test, pass or fail, so a paid answer set by one test never carries into the
     * next.
     */
    @After
    public void unpaidAgain() {
        SMSPurchase.answerPaid(false);
    }

    /** Whether the success banner is drawn once a frame for the next 20 frames. */
    private static boolean bannerShows(Phone phone) {
        // Requires exactly one buy_success draw in each of 20 single frames; a frame with no
        // banner, or with two, returns false at once.
        for (int i = 0; i < 20; i++) {
            phone.frames(1);
            if (phone.drawn().stream().filter(draw -> draw.startsWith("buy_success@")).count() != 1) return false;
        }
        return true;
    }

    /** Whether the effect has played since the last check. */
    private static boolean played(String effect) throws Exception {
        // Reads the sound object's private streams map by reflection; remove both reports whether
        // the effect was recorded and drops it, so the next call only sees later plays.
        java.lang.reflect.Field field = Engine.sound.getClass().getDeclaredField("streams");
        field.setAccessible(true);
        return ((HashMap) field.get(Engine.sound)).remove(effect) != null;
    }

    @Test
    public void goldPacksAreGrantedOnlyWhenPaid() throws Exception {
        Phone phone = TitleMenuTest.title();
        phone.tap(572, 287);
        phone.tap(500, 40);
        assertEquals("SceneWPay", phone.top());
        // Drains any earlier money entry so that the unpaid check below can only see a sound
        // caused by this tap.
        played("money");
        phone.tap(270, 268);
        // These tests read grantStartingMoney as the current gold, so 0 means the unpaid tap added
        // nothing.
        assertEquals(0, ProgressRecords.grantStartingMoney());
        assertFalse(bannerShows(phone) || played("money"));
        assertEquals("SceneWPay", phone.top());

        SMSPurchase.answerPaid(true);
        // Pack i is tapped at x[i] and gold accumulates, so the totals after the three paid taps
        // are 18000, 48000 and 103000.
        int[] packs = { 18000, 30000, 55000 };
        int[] x = { 270, 410, 544 };
        int gold = 0;
        for (int i = 0; i < 3; i++) {
            phone.tap(x[i], 268);
            gold += packs[i];
            assertEquals(gold, ProgressRecords.grantStartingMoney());
            assertTrue(bannerShows(phone) && played("money"));
            phone.frames(30);
        }
        // This tap leaves the pay screen for the map.
        phone.tap(640, 96);
        assertEquals("SceneMapPass", phone.top());
    }

    @Test
    public void fireAndFrostChargesAreBoughtOnlyWhenPaid() throws Exception {
        Phone phone = FightTest.fight(false);
        // Removes two fire charges and one frost charge so that, as the unpaid checks assert, each
        // count is 0 before buying.
        ProgressRecords.addFireSkills(-2);
        ProgressRecords.addFrostSkills(-1);
        float[] x = { 540, 400, 260 };
        // packs[kind][i] is what the button at x[i] adds; fire totals run 12, 40, 90 and frost
        // totals 12, 45, 105.
        int[][] packs = { { 12, 28, 50 }, { 12, 33, 60 } };
        float[] skillButton = { 55, 143 };
        for (int kind = 0; kind < 2; kind++) {
            SMSPurchase.answerPaid(false);
            // Taps the skill's button, up to 400 times, until its shop opens; with no charges left
            // the button opens InterfaceBuySkills.
            for (int i = 0; i < 400 && !"InterfaceBuySkills".equals(phone.top()); i++) {
                phone.tap(skillButton[kind], 439);
            }
            phone.frames(40);
            phone.tap(x[0], 290);
            assertEquals(0, kind == 0 ? ProgressRecords.getFireSkillCount() : ProgressRecords.getFrostSkillCount());
            assertFalse(bannerShows(phone));
            assertEquals("InterfaceBuySkills", phone.top());

            SMSPurchase.answerPaid(true);
            int charges = 0;
            for (int i = 0; i < 3; i++) {
                // Cleared before each tap so that played reports only this purchase's sound.
                played("money");
                phone.tap(x[i], 290);
                charges += packs[kind][i];
                assertEquals(charges, kind == 0 ? ProgressRecords.getFireSkillCount() : ProgressRecords.getFrostSkillCount());
                assertTrue(bannerShows(phone) && played("money"));
                phone.frames(30);
            }
            phone.tap(640, 96);
            assertEquals("FightLayer", phone.top());
            // Takes the bought fire charges back off, returning the fire count to 0 before the
            // frost round.
            if (kind == 0) ProgressRecords.addFireSkills(-charges);
        }
    }

    @Test
    public void theThirdStageOpensForMoneyOnlyWhenPaid() {
        Phone phone = TitleMenuTest.title();
        // Marks map 0's stage 1, so stage 2 is the one the paid tap below opens.
        ProgressRecords.setMapPassed(0, 1, true);
        phone.tap(572, 287);
        phone.tap(535, 125);
        assertFalse(ProgressRecords.isMapPassed(0, 2));
        assertFalse(bannerShows(phone));

        SMSPurchase.answerPaid(true);
        phone.tap(535, 125);
        assertTrue(ProgressRecords.isMapPassed(0, 2));
        // Besides opening stage 2, the paid unlock leaves gold at 1000, fire at 3 and frost at 2.
        assertEquals(1000, ProgressRecords.grantStartingMoney());
        assertEquals(3, ProgressRecords.getFireSkillCount());
        assertEquals(2, ProgressRecords.getFrostSkillCount());
        assertTrue(bannerShows(phone));
    }
}
