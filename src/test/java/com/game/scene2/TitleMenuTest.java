/*
 * Drives the title menu through a simulated phone. Each test boots the app with title() and then
 * taps screen points, presses back or runs frames. It checks the scenes shown from bottom to top,
 * the image names the last frame drew, the engine's static sound and music switches, and whether
 * the menu music player is started. The engine state is read directly after each input, because
 * tap and back have already run the frames that handle it.
 */
package com.game.scene2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.og.Kernel.Engine;
import com.og.Kernel.Phone;

@RunWith(RobolectricTestRunner.class)
public class TitleMenuTest {

    /** Boots a new process to the title menu. */
    public static Phone title() {
        Phone phone = Phone.start();
        // waitFor runs up to 600 frames and stops as soon as StartGame is the top scene; the test
        // fails if the title never arrives.
        assertTrue(phone.waitFor("StartGame", 600));
        // One more frame, so the recorded frame is one drawn with StartGame already on top.
        phone.frames(1);
        return phone;
    }

    private static boolean menuMusicPlays() throws Exception {
        // The sound object keeps its player in a private field named music, so reflection is the
        // only way to reach it; renaming that field makes getDeclaredField throw
        // NoSuchFieldException.
        java.lang.reflect.Field field = Engine.sound.getClass().getDeclaredField("music");
        field.setAccessible(true);
        MediaPlayer music = (MediaPlayer) field.get(Engine.sound);
        // A null player counts as silence; otherwise Robolectric's shadow state must be STARTED,
        // so a paused or stopped player also reads false.
        return music != null && shadowOf(music).getState() == ShadowMediaPlayer.State.STARTED;
    }

    private static boolean draws(Phone phone, String image) {
        // Entries read like "name@x,y WxH", so adding "@" stops "button_sound1" from matching a
        // "button_sound1_down@..." entry.
        return phone.drawn().toString().contains(image + "@");
    }

    @Test
    public void loadingEndsOnTheTitleWithItsButtonsAndMusic() throws Exception {
        Phone phone = title();
        assertEquals(List.of("StartGame"), phone.shown());
        for (String button : new String[] { "Btn_start", "Btn_exit", "Btn_help", "Btn_about", "Btn_settings" }) {
            // The button name is the failure message, so a missing button is named in the report.
            assertTrue(button, draws(phone, button));
        }
        assertTrue(menuMusicPlays());
    }

    @Test
    public void settingsFlipTheSwitchesAndKeepThem() throws Exception {
        Phone phone = title();
        // The point (767, 32) is the settings button; settings opens as an overlay above the title
        // instead of replacing it.
        phone.tap(767, 32);
        assertEquals(List.of("StartGame", "GameSet"), phone.shown());
        phone.frames(40);
        // The taps at (460, 228) and (460, 301) flip sound and then music off, and switching music
        // off also stops the menu player.
        phone.tap(460, 228);
        phone.tap(460, 301);
        assertFalse(Engine.isSoundEnabled());
        assertFalse(Engine.isMusicEnabled());
        assertFalse(menuMusicPlays());
        assertTrue(draws(phone, "button_sound1_down") && draws(phone, "button_music1_down"));
        // Tapping (640, 96) closes settings.
        phone.tap(640, 96);
        assertEquals(List.of("StartGame"), phone.shown());

        phone.tap(767, 32);
        phone.frames(40);
        // After reopening, both switches still show their down images, so their state survives
        // closing the page.
        assertTrue(draws(phone, "button_sound1_down") && draws(phone, "button_music1_down"));
        // Flipping music back on restarts the menu music at once.
        phone.tap(460, 301);
        assertTrue(Engine.isMusicEnabled());
        assertTrue(menuMusicPlays());
        // Back closes settings just as the close tap does, and sound stays off because only music
        // was flipped back.
        phone.back();
        assertEquals(List.of("StartGame"), phone.shown());
        assertFalse(Engine.isSoundEnabled());
    }

    @Test
    public void aboutClosesOnATapOrBack() {
        Phone phone = title();
        phone.tap(32, 447);
        assertEquals(List.of("StartGame", "GameAbout"), phone.shown());
        assertTrue(draws(phone, "About_word"));
        // A tap at the screen centre closes About; any point on the page is not tested.
        phone.tap(400, 240);
        assertEquals(List.of("StartGame"), phone.shown());
        phone.tap(32, 447);
        // About is reopened and then closed with back this time.
        phone.back();
        assertEquals(List.of("StartGame"), phone.shown());
    }

    @Test
    public void helpClosesOnATapOrBackEvenAfterAGuidedLesson() {
        Phone phone = title();
        phone.tap(32, 30);
        assertEquals(List.of("StartGame", "GameHelp"), phone.shown());
        assertTrue(draws(phone, "help_word"));
        phone.tap(400, 240);
        assertEquals(List.of("StartGame"), phone.shown());

        // A lesson as the fight opens it: its page closes only on the guided button.
        Engine.getScene("GameHelp").pushArgs(new Object[] { "StartGame", true, 2 });
        // The arguments are pushed before openOverlay, so the page opens as the guided lesson
        // rather than the plain page the title button gives.
        Engine.getScene("StartGame").openOverlay("GameHelp");
        phone.tap(400, 240);
        // In that mode a plain tap does not close the page.
        assertEquals("GameHelp", phone.top());
        phone.back();
        // After back, the help button opens the plain page again, which closes on a tap, so the
        // guided mode does not carry over.
        phone.tap(32, 30);
        phone.tap(400, 240);
        assertEquals(List.of("StartGame"), phone.shown());
    }

    @Test
    public void exitOrBackOnTheTitleEndsTheActivity() {
        Phone phone = title();
        // The point (572, 371) is the exit button.
        phone.tap(572, 371);
        assertTrue(phone.activity.isFinishing());

        // A second boot is needed because the first activity is already finishing.
        phone = title();
        // Back on the bare title, with nothing above it, ends the activity too.
        phone.back();
        assertTrue(phone.activity.isFinishing());
    }
}
