/*
 * Splash scene that loads every image listed in the assets' logo folder and shows them one at a
 * time on a white screen, each fading under a tint. When the last one has been shown it releases
 * the images, deactivates itself and makes SceneLoading visible. If no logo is listed,
 * onPrimaryDown does that hand-off straight away.
 */
package com.game.scene2;

import android.content.res.AssetManager;
import android.graphics.RectF;
import android.view.KeyEvent;

import com.og.Kernel.Engine;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.util.Color;

import java.io.IOException;

public class LogoScene extends Scene2 {
    private TextureRegion[] logoImages;
    /**
     * Ticks per hold step; six steps make one logo's time on screen.
     */
    private int frameInterval = 30;
    private String[] logoNames = null;
    private int logoIndex = 0;
    private Color logoTint = new Color(0xffffff);
    private int tickCounter = 0;
    /**
     * Tint alpha, lowered by 0.003 per tick and set back to 1 for each new logo.
     */
    private float logoAlpha = 1.0f;
    private int holdCounter = 0;

    public LogoScene() {
        super("SceneLogo");
        loadLogoImages();
    }

    @Override
    public void update() {
    }

    @Override
    public void draw(SceneMessage msg) {
        float w = Engine.getScreenWidth();
        float h = Engine.getScreenHeight();
        msg.fillRect(new RectF(0.0f, 0.0f, w, h), 0xffffffff);
        // The index check keeps the draw in bounds during the tick in which the index passes the
        // last logo.
        if (logoIndex < logoNames.length && logoImages[logoIndex] != null) {
            msg.drawImage(logoImages[logoIndex], getWidth() / 2.0f, getHeight() / 2.0f, 0.5f, 0.5f, 1.0f, 1.0f, 0.0f, logoTint.argb);
        }
    }

    /**
     * Lists the logo folder and loads each file as a texture; on an IOException the list is null
     * and no textures are loaded.
     */
    public void loadLogoImages() {
        String[] names;
        AssetManager am;
        try {
            am = Engine.getContext().getAssets();
            names = am.list("logo");
        } catch (IOException ex) {
            names = null;
            ex.printStackTrace();
        }
        logoNames = names;

        if (logoNames != null) {
            logoImages = new TextureRegion[logoNames.length];
            for (int i = 0; i < logoNames.length; ++i) {
                logoImages[i] = Engine.loadTexture("logo/" + logoNames[i]);
            }
        }
    }

    // Each logo fades for six intervals, then the next one is shown.
    @Override
    public void tick() {
        // holdCounter rises once every 30 ticks. The switch happens on tick 180, after 179 fade
        // steps, so alpha ends near 1 - 179 * 0.003 = 0.463 and never reaches the 0 clamp.
        ++tickCounter;
        if (tickCounter % frameInterval == 0) {
            ++holdCounter;
        }
        if (holdCounter < 6) {
            logoAlpha = (float) (logoAlpha - 0.003);
            if (logoAlpha <= 0.0f)
                logoAlpha = 0.0f;
            logoTint.setAlpha(logoAlpha);
        } else {
            holdCounter = 0;
            tickCounter = 0;
            logoAlpha = 1;
            logoTint.setAlpha(logoAlpha);
            logoIndex++;
            // Past the last logo, images are released by their listed names and control passes to
            // SceneLoading.
            if (logoIndex >= logoNames.length) {
                for (int i = 0; i < logoNames.length; ++i) {
                    Engine.releaseImage(logoNames[i]);
                }
                Engine.getScene("SceneLogo").setActive(false);
                Engine.getScene("SceneLoading").setVisible(true);
            }
        }
    }

    @Override
    public void onExit() {
    }

    @Override
    public boolean onTouchMove(int id, float x, float y) {
        return false;
    }

    @Override
    public boolean onTouchDown(int id, float x, float y) {
        return false;
    }

    @Override
    public boolean onTouchUp(int id, float x, float y) {
        return false;
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent evt) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onSelect(int type) {
    }

    @Override
    public void onPrimaryDown() {
        // Skips the splash when the folder listed nothing or could not be read.
        if (logoNames == null || logoNames.length == 0) {
            Engine.getScene("SceneLogo").setActive(false);
            Engine.getScene("SceneLoading").setVisible(true);
        }
    }

    @Override
    public void onPrimaryUp() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void drawExtra(SceneMessage msg) {
    }
}
