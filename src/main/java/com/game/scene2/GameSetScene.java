/*
 * Settings overlay with a close button and two toggles, one for sound and one for music.
 * refreshToggles runs on state 13 and sets each toggle's frame from the engine flags, and the
 * toggles change those flags when clicked. Both the close button and the Back key go to
 * "StartGame".
 */
package com.game.scene2;

import android.graphics.RectF;

import com.og.Kernel.Engine;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.widget.ToggleButton;

/**
 * 游戏设置场景。
 */
public class GameSetScene extends Scene2 {
    public GameSetScene(String name) {
        super(name);
    }

    @Override
    public void update() {
        // The sound toggle uses the sound textures and the music toggle the music textures. Frame 0
        // shows on, frame 1 off.
        TextureRegion[] soundFrames = new TextureRegion[]{
                Engine.getTexture("button_sound_down"),
                Engine.getTexture("button_sound1_down")
        };
        TextureRegion[] musicFrames = new TextureRegion[]{
                Engine.getTexture("button_music_down"),
                Engine.getTexture("button_music1_down")
        };
        // The close button is at (640, 96), the same spot as the close button in the skill
        // purchase scene.
        addChild(new SetCloseButton(this, 640, 96,
                Engine.getTexture("Btn_Close")));
        // refreshToggles looks the toggles up by these names, so renaming one stops it from being
        // refreshed.
        addChild(new SoundToggleButton(this, 460, 228, soundFrames),
                "GameSet_sound_on_off");
        addChild(new SetMusicToggleButton(this, 460, 301, musicFrames),
                "GameSet_sfx_on_off");
    }

    @Override
    public void draw(SceneMessage msg) {
        float w = Engine.getScreenWidth();
        float h = Engine.getScreenHeight();
        // A full-screen fill goes behind the panel. The panel is centred on the screen, while the
        // title and the audio label use fixed coordinates.
        msg.fillRect(new RectF(0, 0, w, h), 0x6a000000);
        msg.drawImage(Engine.getTexture("UI_Set"), w / 2, h / 2, 0.5f, 0.5f, 1f, 1f, 0f, -1);
        msg.drawImage(Engine.getTexture("Title_Set"), 400, 110, 0.5f, 0.5f, 1f, 1f, 0f, -1);
        msg.drawImage(Engine.getTexture("audio_text"), 335, 267, 0.5f, 0.5f, 1f, 1f, 0f, -1);
    }

    @Override
    public boolean onTouchUp(int n, float x, float y) {
        return false;
    }

    @Override
    public boolean onTouchMove(int n, float x, float y) {
        return false;
    }

    @Override
    public boolean onTouchDown(int n, float x, float y) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Back returns to the start scene.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            Engine.sound.play("button");
            switchScene("StartGame");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        return false;
    }

    @Override
    public void onPrimaryDown() {
        // The same shape of transition as in the skill purchase scene, from (w/2, -h/2) to the
        // centre, but with 500 as the last argument.
        startTransition(getWidth() / 2.0f, -getHeight() / 2.0f, getWidth() / 2.0f, getHeight() / 2.0f, 500);
    }

    public void refreshToggles() {
        boolean soundOn = Engine.isSoundEnabled();
        boolean musicOn = Engine.isMusicEnabled();
        ToggleButton soundToggle = (ToggleButton) Engine.getScene("GameSet_sound_on_off");
        // A toggle that is not registered is skipped. For example, with sound on and music off,
        // the sound toggle shows frame 0 and the music toggle frame 1.
        if (soundToggle != null) {
            if (soundOn) {
                soundToggle.setFrame(0);
            } else {
                soundToggle.setFrame(1);
            }
        }
        ToggleButton musicToggle = (ToggleButton) Engine.getScene("GameSet_sfx_on_off");
        if (musicToggle != null) {
            if (musicOn) {
                musicToggle.setFrame(0);
            } else {
                musicToggle.setFrame(1);
            }
        }
    }

    @Override
    public void tick() {
    }

    @Override
    public void onStateChange(int n) {
        super.onStateChange(n);
        switch (n) {
            // Only state 13 triggers a refresh. Any other value only goes to the superclass call
            // above.
            case 13:
                refreshToggles();
                return;
            default:
                return;
        }
    }

    @Override
    public void onSelect(int n) {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onExit() {
    }

    @Override
    public void drawExtra(SceneMessage h) {
    }

    @Override
    public void onPrimaryUp() {
    }
}
