package com.game.scene2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galvilin.unit.BattleManager;
import com.galvilin.unit.Creature;
import com.game.battle.logic.GameResources;
import com.lorvefen.ProgressRecords;
import com.og.Kernel.Phone;

@RunWith(RobolectricTestRunner.class)
public class FightRulesTest {

    /** Puts a creature of the given type at (x, y) in place of all others. */
    static Creature only(int type, float x, float y) {
        BattleManager npcs = GameResources.npcBank;
        npcs.clearUnits();
        npcs.addUnit(type, 4, x, y);
        return (Creature) npcs.getUnits().get(0);
    }

    @Test
    public void aBulletHitsOneLivingCreatureAndAKillPaysItsLevel() {
        Phone phone = FightTest.fight(false);
        // Two walkers stand on one spot straight above the gun; the first has one hit point left.
        Creature first = only(0, 400, 330);
        GameResources.npcBank.addUnit(0, 4, 400, 330);
        Creature second = (Creature) GameResources.npcBank.getUnits().get(1);
        first.paused = second.paused = true;
        first.hp = 1;
        phone.frames(1);

        // Two bullets reach them in the same frame: one kills the first, the other skips the dead.
        int money = ProgressRecords.grantStartingMoney();
        GameResources.projectileBank.fire(0, 400, 480);
        GameResources.projectileBank.fire(0, 400, 480);
        for (int i = 0; i < 20 && !GameResources.projectileBank.bullets.isEmpty(); i++) phone.frames(1);
        assertTrue(first.hp <= 0);
        // One hit: 10, or twice that on a crit (its roll is kept in critHit).
        assertEquals(30 - (second.critHit ? 20 : 10), second.hp, 0);
        assertEquals(1, GameResources.stateMachine.getKillCount());
        assertEquals(3, GameResources.stateMachine.getGoldEarned());
        assertEquals(money + 3, ProgressRecords.grantStartingMoney());
        assertEquals(1, GameResources.stateMachine.getStreakCount());
        phone.frames(1);
        assertTrue(!GameResources.npcBank.getUnits().contains(first));
    }

    @Test
    public void aCreatureAtTheFortressTakesItsSpeedEvery25FramesAndAWaveEndsWhenAllAreDown() {
        Phone phone = FightTest.fight(false);
        Creature walker = only(0, 400, 400);
        int frames = 0;
        for (; frames < 40 && GameResources.pointer.getProgress() == 100; frames++) phone.frames(1);
        assertEquals(25, frames);
        assertEquals(100 - walker.speed, GameResources.pointer.getProgress(), 0);
        assertEquals(0, walker.timeStep, 0);

        // Phase 1 ends when its creatures have all come and gone: the banner, then phase 2.
        GameResources.npcBank.waveCount = 31;
        phone.frames(40);
        assertEquals(31, GameResources.npcBank.waveCount);
        assertEquals(1, GameResources.stateMachine.getPhase());
        GameResources.npcBank.clearUnits();
        phone.frames(1);
        assertEquals("SceneMidielderAni", phone.top());
        assertEquals(2, GameResources.stateMachine.getPhase());
        assertEquals(0, GameResources.npcBank.waveCount);

        // Phase 2 ends the same way, in the win.
        assertTrue(phone.waitFor("FightLayer", 400));
        GameResources.npcBank.waveCount = 8;
        GameResources.npcBank.clearUnits();
        phone.frames(1);
        assertEquals("SceneFightAward", phone.top());
    }
}
