/*
 * Pause overlay for the fight. update adds a back-to-battle button, a battle-end button, and sound
 * and music toggles. draw dims the screen, and drawExtra draws enlarged sound and music icons and
 * a prompt. refreshToggles runs on state 13 and sets the toggle frames from the engine flags, and
 * Back returns to "FightLayer". resumePending is cleared on each build and decides whether onExit
 * notifies the "InterfacePause" scene.
 */
package com.game.scene2;

import android.graphics.RectF;
import android.view.KeyEvent;

import com.og.Kernel.Engine;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.widget.ToggleButton;

// 游戏暂停
public class PauseScene extends Scene2 {
    /**
     * If this is true at exit, InterfacePause gets onFocusChanged(false) once, because the flag is
     * cleared right after.
     */
    private boolean resumePending;

    public PauseScene(String name) {
        super(name);
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onPrimaryUp() {
    }

    @Override
    public boolean onTouchMove(int pointerId, float x, float y) {
        return false;
    }

    @Override
    public boolean onTouchUp(int pointerId, float x, float y) {
        return false;
    }

    @Override
    public void onExit() {
        if (resumePending) {
            Engine.getScene("InterfacePause").onFocusChanged(false);
            resumePending = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the fight.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switchScene("FightLayer");
            Engine.sound.play("button");
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouchDown(int pointerId, float x, float y) {
        return false;
    }

    @Override
    public void onPrimaryDown() {
    }

    @Override
    public void update() {
        // The back-to-battle and battle-end buttons are at x 250 and 550. The sound and music
        // toggles sit between them at 346 and 450, all at y 225.
        addChild(new PauseBackButton(this, 250.0f, 225.0f, Engine.getTexture("Btn_BackBattle")));
        addChild(new BattleEndButton(this, 550.0f, 225.0f, Engine.getTexture("Btn_BattleEnd")));
        // In each array, index 0 is the image for the setting on and index 1 for off, matching
        // refreshToggles.
        final TextureRegion[] musicFrames = {Engine.getTexture("button_music_down"), Engine.getTexture("button_music1_down")};
        final TextureRegion[] soundFrames = {Engine.getTexture("button_sound_down"), Engine.getTexture("button_sound1_down")};
        // refreshToggles looks the toggles up by these names. The music toggle is registered as
        // "Pause_sfx_on_off".
        addChild(new PauseSoundToggleButton(this, 346.0f, 225.0f, soundFrames), "Pause_sound_on_off");
        addChild(new MusicToggleButton(this, 450.0f, 225.0f, musicFrames), "Pause_sfx_on_off");
        resumePending = false;
    }

    @Override
    public void draw(SceneMessage sceneMessage) {
        float width = Engine.getScreenWidth();
        float height = Engine.getScreenHeight();
        // Only the full-screen fill is drawn here; the icons and the prompt come from drawExtra.
        sceneMessage.fillRect(new RectF(0.0f, 0.0f, width, height), 1778384896);
    }

    @Override
    public void drawExtra(SceneMessage sceneMessage) {
        // Large 1.5× icons above the buttons mirror the engine flags every frame. The music icon
        // follows isMusicEnabled and the sound icon follows isSoundEnabled.
        if (Engine.isMusicEnabled()) {
            sceneMessage.drawImage(Engine.getTexture("button_music_down"), 400.0f, 180.0f, 0.5f, 0.5f, 1.5f, 1.5f, 0.0f, -1);
        } else {
            sceneMessage.drawImage(Engine.getTexture("button_music1_down"), 400.0f, 180.0f, 0.5f, 0.5f, 1.5f, 1.5f, 0.0f, -1);
        }
        if (Engine.isSoundEnabled()) {
            sceneMessage.drawImage(Engine.getTexture("button_sound_down"), 303.0f, 180.0f, 0.5f, 0.5f, 1.5f, 1.5f, 0.0f, -1);
        } else {
            sceneMessage.drawImage(Engine.getTexture("button_sound1_down"), 303.0f, 180.0f, 0.5f, 0.5f, 1.5f, 1.5f, 0.0f, -1);
        }
        sceneMessage.drawImage(Engine.getTexture("Prompt_Pause"), 210.0f, 270.0f, 0.5f, 0.5f, 1.5f, 1.5f, 0.0f, -1);
    }

    public void refreshToggles() {
        boolean isSoundOn = Engine.isSoundEnabled();
        boolean isMusicOn = Engine.isMusicEnabled();
        ToggleButton soundToggle = (ToggleButton) Engine.getScene("Pause_sound_on_off");
        // A missing toggle is skipped. With sound off and music on, the sound toggle gets frame 1
        // and the music toggle frame 0.
        if (soundToggle != null) {
            if (isSoundOn) {
                soundToggle.setFrame(0);
            } else {
                soundToggle.setFrame(1);
            }
        }
        ToggleButton musicToggle = (ToggleButton) Engine.getScene("Pause_sfx_on_off");
        if (musicToggle != null) {
            if (isMusicOn) {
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
    public void onSelect(int type) {
    }

    @Override
    public void onStateChange(int i) {
        super.onStateChange(i);
        switch (i) {
            // State 13 refreshes the toggles. Any other state only goes to the superclass.
            case 13:
                refreshToggles();
                return;
            default:
                return;
        }
    }
}
