/*
 * Checks start-up through the simulated phone: the logo, then the loading scene with a widening
 * load arrow, then the title. It also checks the player records: the starter items granted on the
 * first start and the values written later. Each boot() calls Phone.start(), which acts as a new
 * process on the same app data, so records read after a second boot must have come from storage.
 */
package com.ms.jswc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorvefen.ProgressRecords;
import com.og.Kernel.Engine;
import com.og.Kernel.Phone;
import com.og.Kernel.RecordingGL;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

    /** Boots a new process through the logo and loading screens. */
    static Phone boot() {
        Phone phone = Phone.start();
        // This allows up to 400 frames for the logo to hand over to loading, then 150 frames,
        // which the tests rely on to reach StartGame.
        assertTrue(phone.waitFor("SceneLoading", 400));
        phone.frames(150);
        return phone;
    }

    private static float arrowWidth(Phone phone) {
        // Only the last recorded frame is searched; the first load_arrow draw gives the width.
        for (int i = 0; i < phone.recorder.frame.size(); i++) {
            RecordingGL.Draw d = phone.recorder.frame.get(i);
            if (phone.imageName(d.texture).equals("load_arrow")) return d.width;
        }
        // The result is -1 when the frame drew no arrow.
        return -1;
    }

    @Test
    public void bootShowsTheLogoThenTheGrowingBarThenTheTitle() {
        Phone phone = Phone.start();
        phone.frames(1);
        assertEquals(List.of("SceneLogo"), phone.shown());
        // The logo is drawn at 400,240, the centre of the 800x480 surface.
        assertTrue(phone.drawn().toString().contains("logo@400,240"));

        assertTrue(phone.waitFor("SceneLoading", 400));
        phone.frames(10);
        float before = arrowWidth(phone);
        // Two samples taken 10 frames apart; the bar must be wider in the second.
        phone.frames(10);
        assertTrue(arrowWidth(phone) > before);

        phone.frames(150);
        assertEquals(List.of("StartGame"), phone.shown());
        // Step 8 came before the player's records were set up.
        assertFalse(Engine.getRecord("first_run_record").getBoolean("FirstRun", true));
    }

    @Test
    public void theFirstStartGrantsTheStarterItemsOnce() {
        boot();
        // The first start owns weapons 0 and 5 but not 1, has two fire skills and one frost skill,
        // and has no money.
        assertTrue(ProgressRecords.isShopWeaponBought("shop_weapon_0"));
        assertTrue(ProgressRecords.isShopWeaponBought("shop_weapon_5"));
        assertFalse(ProgressRecords.isShopWeaponBought("shop_weapon_1"));
        assertEquals(2, ProgressRecords.getFireSkillCount());
        assertEquals(1, ProgressRecords.getFrostSkillCount());
        assertEquals(0, ProgressRecords.grantStartingMoney());
        // Spending both fire skills shows on the second boot whether the grant repeats: fire stays
        // 0 and frost stays 1.
        ProgressRecords.addFireSkills(-2);

        boot();
        assertEquals(0, ProgressRecords.getFireSkillCount());
        assertEquals(1, ProgressRecords.getFrostSkillCount());
    }

    @Test
    public void theRecordsOutliveARestart() throws Exception {
        boot();
        assertTrue(ProgressRecords.addMoney(500));
        ProgressRecords.setMapPassed(0, 3, true);

        Phone phone = boot();
        // grantStartingMoney answers the 500 added before the restart, so the second start adds no
        // money.
        assertEquals(500, ProgressRecords.grantStartingMoney());
        assertTrue(ProgressRecords.isMapPassed(0, 3));
        File saved = new File(phone.activity.getDataDir(), "shared_prefs/play_money_record.xml");
        // The money is also checked in the SharedPreferences XML file on disk, not only in memory.
        assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("value=\"500\""));
    }
}
