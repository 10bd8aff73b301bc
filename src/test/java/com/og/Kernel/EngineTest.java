/*
 * Tests the engine core through Probe scenes that log each call the engine makes on them. The
 * tests cover frame order, drawing of covered scenes, input going only to the top scene, and the
 * codes passed when a scene is covered or closed. They also cover widget click rules,
 * premultiplied colours reaching GL, TimerManager arithmetic, and record defaults and refused
 * negative totals. shown() adds a visible probe and clears its log, so each test sees only later
 * calls.
 */
package com.og.Kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorvefen.ProgressRecords;
import com.og.widget.Button;
import com.og.widget.ToggleButton;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    /** A scene that writes down what the engine calls on it. */
    static class Probe extends Scene2 {
        final List<String> calls = new ArrayList<>();
        final List<String> input = new ArrayList<>();

        Probe(String name) {
            super(name);
        }

        public void update() { calls.add("update"); }
        public void tick() { calls.add("tick"); }
        public void draw(SceneMessage m) { calls.add("draw"); }
        public void drawExtra(SceneMessage m) { calls.add("drawExtra"); }
        /**
         * The state code is logged first, then super lets the base scene still act on it.
         */
        public void onStateChange(int s) { calls.add("state" + s); super.onStateChange(s); }
        public void onCoverChange(int c) { calls.add("cover" + c); }
        /**
         * Touch handlers return false and onKeyDown returns true; the tests only read the input
         * log.
         */
        public boolean onTouchDown(int id, float x, float y) { input.add("down"); return false; }
        public boolean onTouchUp(int id, float x, float y) { input.add("up"); return false; }
        public boolean onTouchMove(int id, float x, float y) { input.add("move"); return false; }
        public boolean onKeyDown(int code, KeyEvent e) { input.add("keyDown"); return true; }
        /**
         * These handlers do nothing, so the probe has no behaviour beyond its logs.
         */
        public void onPrimaryDown() {}
        public void onEnter() {}
        public void onPrimaryUp() {}
        public void onExit() {}
    }

    private static Probe shown(String name) {
        Probe probe = new Probe(name);
        Engine.addScene(probe, false);
        probe.setVisible(true);
        // Clearing here drops calls made while adding the scene; adding a later scene above it
        // still logs, for example cover9, as the next test shows.
        probe.calls.clear();
        return probe;
    }

    @Test
    public void aFrameBuildsOnceThenRunsTheTopSceneThenDrawsBottomToTop() {
        Phone phone = Phone.start();
        Engine.getScene("SceneLogo").setActive(false);
        Probe below = shown("Below");
        Probe above = shown("Above");
        // Adding Above logged a cover call on Below, so it is cleared again.
        below.calls.clear();
        phone.frames(2);
        // update appears once, in the first frame only; each of the two frames then runs tick,
        // draw and drawExtra.
        assertEquals(List.of("update", "tick", "draw", "drawExtra", "tick", "draw", "drawExtra"), above.calls);
        // The covered scene is drawn but waits.
        assertEquals(List.of("draw", "drawExtra", "draw", "drawExtra"), below.calls);
        assertEquals(List.of("Below", "Above"), phone.shown());
        // Hidden, a scene stays open under the one above it.
        below.setVisible(false);
        above.switchScene("Below");
        assertEquals("Below", phone.top());
        // Below is now top but nothing is shown: Below is hidden and SceneLogo was made inactive.
        assertTrue(phone.shown().isEmpty());
    }

    @Test
    public void touchesAndKeysReachOnlyTheTopSceneAndClosingUncoversTheOneBelow() {
        Phone phone = Phone.start();
        Probe below = shown("Below");
        Probe above = shown("Above");
        // Adding Above logs cover9 on the scene beneath it.
        assertEquals(List.of("cover9"), below.calls);
        below.calls.clear();
        phone.tap(100, 100);
        phone.back();
        // The tap gives down then up, back gives keyDown, and all of them reach Above only.
        assertEquals(List.of("down", "up", "keyDown"), above.input);
        assertTrue(below.input.isEmpty());
        // A level drag moves as well as a slanted one.
        phone.drag(100, 100, 200, 100);
        assertTrue(above.input.contains("move"));

        above.calls.clear();
        below.calls.clear();
        above.switchScene("Below");
        // Closing Above with switchScene logs state9 then state12 on it, and cover10 on the
        // uncovered Below.
        assertEquals(List.of("state9", "state12"), above.calls);
        assertEquals(List.of("cover10"), below.calls);
        assertEquals("Below", phone.top());
        // SceneLogo, left active in this test, stays shown under the probes.
        assertTrue(phone.shown().contains("SceneLogo"));
    }

    @Test
    public void aWidgetClicksOnlyWhenShownAndEnabledAndAToggleFlipsFirst() {
        Phone phone = Phone.start();
        Probe scene = shown("Owner");
        List<String> clicks = new ArrayList<>();
        Button button = new Button(100, 100, Engine.getTexture("errorDefault")) {
            public void onClick(int id) { clicks.add("button" + id); }
        };
        ToggleButton toggle = new ToggleButton(300, 100, Engine.getTexture("errorDefault"), Engine.getTexture("errorDefault")) {
            // The toggle logs its frame at click time, which shows whether the flip came before
            // onClick.
            public void onClick(int id) { clicks.add("toggle" + getFrame()); }
        };
        // addChild returns a handle, and onClick receives that same value as its id.
        int handle = scene.addChild(button);
        // A named child is registered with the engine, so getScene finds the toggle by that name.
        scene.addChild(toggle, "Owner_toggle");
        phone.tap(100, 100);
        // A tap 40 units right of the button's position makes no click.
        phone.tap(140, 100);
        phone.tap(300, 100);
        phone.tap(300, 100);
        // The first toggle tap sees frame 1 and the second sees frame 0, so the frame flips before
        // each onClick.
        assertEquals(List.of("button" + handle, "toggle1", "toggle0"), clicks);
        assertEquals(toggle, Engine.getScene("Owner_toggle"));

        button.setEnabled(false);
        phone.tap(100, 100);
        button.setEnabled(true);
        button.setVisible(false);
        phone.tap(100, 100);
        // Neither the disabled tap nor the hidden tap added a click, so the list still holds 3.
        assertEquals(3, clicks.size());
    }

    @Test
    public void translucentFlatColoursArePremultipliedLikeImages() {
        Phone phone = Phone.start();
        phone.recorder.newFrame();
        // 0x80FF0000 has alpha 0x80 = 128, that is 128/255 ≈ 0.502, and red 0xFF = 1.0;
        // premultiplied, red becomes 1.0 × 0.502 ≈ 0.502, equal to alpha.
        Engine.getGLRender().drawQuad(0, 0, 10, 0, 0, 10, 10, 10, 0x80FF0000);
        Engine.getGLRender().drawLine(0, 0, 10, 10, 1, 0x80FF0000);
        assertEquals(2, phone.recorder.frame.size());
        for (RecordingGL.Draw d : phone.recorder.frame) {
            assertEquals(0.5f, d.color[3], 0.01f);
            assertEquals(d.color[3], d.color[0], 0.001f);
        }
    }

    @Test
    public void timersRunOutAndStop() {
        Phone.start();
        TimerManager timers = Engine.getTimerManager();
        int id = timers.createTimer();
        // currentTime is set by hand, so the test controls the clock.
        timers.currentTime = 1000;
        timers.startTimer(id, 500);
        timers.currentTime = 1250;
        // Started at 1000 for 500, at 1250 the elapsed time is 1250 − 1000 = 250 and the remaining
        // time is 500 − 250 = 250.
        assertEquals(250, timers.getElapsedTime(id));
        assertEquals(250, timers.getRemaining(id));
        assertFalse(timers.isFinished(id));
        timers.currentTime = 1600;
        assertTrue(timers.isFinished(id));
        // At 1600 the timer is finished and the elapsed time is capped at its 500 length, not 600.
        assertEquals(500, timers.getElapsedTime(id));
        timers.pauseTimer(id);
        // A paused timer reports -1.
        assertEquals(-1, timers.getElapsedTime(id));
        timers.startTimer(0, 500);
        // Timer 0 still reports -1 after startTimer.
        assertEquals(-1, timers.getElapsedTime(0));
    }

    @Test
    public void aMissingKeyGivesItsDefaultAndANegativeTotalIsRefused() {
        Phone.start();
        // A missing key returns the default passed in, both for ints and for strings.
        assertEquals(7, Engine.getRecord("play_money_record").getInt("nothing", 7));
        assertEquals("x", Engine.getRecord("other").getString("nothing", "x"));
        // A total below zero is refused with false: money stays 0 after adding -1.
        assertFalse(ProgressRecords.addMoney(-1));
        assertEquals(0, ProgressRecords.grantStartingMoney());
        assertTrue(ProgressRecords.addFrostSkills(3));
        // From 3 frost skills, adding -4 would leave -1, so it is refused and the count stays 3.
        assertFalse(ProgressRecords.addFrostSkills(-4));
        assertEquals(3, ProgressRecords.getFrostSkillCount());
    }
}
