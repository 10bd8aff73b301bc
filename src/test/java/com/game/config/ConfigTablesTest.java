/*
 * Checks the config tables that Phone.start loads: repetency rows keyed by map and stage, weapon
 * and bullet rows, and npc and unit rows, each read through its own lookup. Keys past the ends
 * return null instead of throwing. Tables that describe the same weapon or creature must agree
 * field by field.
 */
package com.game.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.game.battle.config.data.BulletConfig;
import com.game.fight.config.struct.RepetencyEntry;
import com.game.main.config.data.UnitConfig;
import com.og.Kernel.Engine;
import com.og.Kernel.Phone;
import com.og.util.MathUtil2;
import com.og.xml.XmlTable;

@RunWith(RobolectricTestRunner.class)
public class ConfigTablesTest {

    /**
     * Total creatures a stage sends, the sum of its two phase lengths.
     */
    private static int creatures(int map, int stage) {
        RepetencyEntry entry = ConfigTables.repetencyTable.getEntry(map, stage);
        return entry.firstPhaseLength + entry.secondPhaseLength;
    }

    @Test
    public void aMapAndStageSelectTheirRowAndLaterStagesSendMoreCreatures() {
        Phone.start();
        // Covers 7 maps of 20 stages; the entry's stage and wave fields hold the map index and the
        // stage index.
        for (int map = 0; map < 7; map++) {
            for (int stage = 0; stage < 20; stage++) {
                RepetencyEntry entry = ConfigTables.repetencyTable.getEntry(map, stage);
                assertEquals(map + "/" + stage, entry.stage + "/" + entry.wave);
                assertTrue(entry.mapName.matches("FightMap_[0-3]"));
                // The health bar's top is the fortress's starting health.
                assertEquals(entry.reward, entry.maxProgress, 0);
                assertTrue(entry.firstPhaseLength > 0 && entry.secondPhaseLength > 0);
                // The first fight, map 0's stage 0, runs long for its lessons.
                if (stage > (map == 0 ? 1 : 0)) assertTrue(creatures(map, stage) >= creatures(map, stage - 1));
            }
        }
        // Map 0 uses stage 1 as its baseline because its stage 0 is exempt from the growth rule
        // above; map 0's last stage and map 1's first must both send more.
        assertTrue(creatures(0, 19) > creatures(0, 1));
        assertTrue(creatures(1, 0) > creatures(0, 1));
    }

    @Test
    public void aKeyThatNoRowHasGivesNull() {
        Phone.start();
        // Map 7 and stage -1 fall outside the 7 maps of 20 stages, so both lookups give null.
        assertNull(ConfigTables.repetencyTable.getEntry(7, 0));
        assertNull(ConfigTables.repetencyTable.getEntry(0, -1));
        // Ids one past the 13 weapons and the 7 creature types also give null, as does -1.
        assertNull(ConfigTables.weaponTable.getStruct(13));
        assertNull(ConfigTables.npcTable.getNpc(7));
        assertNull(BulletConfigTable.get(13));
        assertNull(BulletConfigTable.get(-1));
        assertNull(UnitConfigs.get(7));
    }

    @Test
    public void aShotTakesItsWeaponsRowAndAKillPaysItsCreaturesLevel() {
        Phone.start();
        // The shop's XmlTable; column 8 of row weapon_<id> is parsed as the weapon's id.
        XmlTable shop = Engine.getXml("WeaponConfig");
        for (int id = 0; id < 13; id++) {
            // The shop's key selects the weapon whose id picks the bullet.
            assertEquals(id, MathUtil2.parseInt(shop.getCellByKey("weapon_" + id, 8)));
            // The same weapon is held in two types; speed, damage and cost must match, and the
            // struct's cost has to be parsed to compare.
            BulletConfig bullet = BulletConfigTable.get(id);
            com.game.fight.config.struct.BulletConfig struct = ConfigTables.weaponTable.getStruct(id);
            assertEquals(struct.speed, bullet.speed, 0);
            assertEquals(struct.damage, bullet.damage, 0);
            assertEquals(MathUtil2.parseInt(struct.cost), bullet.cost);
            assertTrue(bullet.fireInterval > 0);
            // Only the starter weapons fire free; the others charge gold every few shots.
            assertEquals(id == 0 || id == 5, bullet.payType == 0);
            assertTrue(bullet.payType == 0 || (bullet.cost > 0 && bullet.reloadFrames > 0));
        }
        for (int type = 0; type < 7; type++) {
            UnitConfig unit = UnitConfigs.get(type);
            assertEquals(type, unit.battleType);
            // The unit's level must equal the npc row of the same type, the level that a kill
            // pays.
            assertEquals(ConfigTables.npcTable.getNpc(type).level, unit.level);
            assertTrue(unit.level > 0 && unit.hp > 0 && unit.timeStep > 0);
        }
    }
}
