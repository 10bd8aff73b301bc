package com.ms.jswc;

import com.game.config.ConfigTables;
import com.game.scene2.AboutLayer;
import com.game.scene2.GameSetScene;
import com.game.scene2.StartMenuScene;
import com.og.Kernel.Engine;
import com.og.Kernel.GameActivity;

/**
 * The launcher activity: an 800x480 design, loaded step by step by the loading scene.
 */
public class MyMain extends GameActivity {

    @Override
    public void initGame() {
        setDesignSize(800, 480);
    }

    @Override
    public void loadAssets() {
        Engine.loadTexture("errorDefault.png");
    }

    /**
     * One loading step a frame, 0 to 11; player records are set up after step 8.
     */
    public static void loadStep(int step) {
        switch (step) {
            case 0:
                Engine.getInstance().loadImageDir("image/common");
                break;
            case 1:
                Engine.getInstance().loadImageDir("image/menu");
                break;
            case 7:
                Engine.getXml("WeaponConfig");
                Engine.getXml("SkillConfig");
                // Creating one loads the tables that ConfigTables holds.
                new ConfigTables();
                break;
            case 9:
                Engine.addScene(new StartMenuScene("StartGame"), true);
                Engine.addScene(new GameSetScene("GameSet"), true);
                Engine.addScene(new AboutLayer("GameAbout"), true);
                break;
            case 11:
                Engine.getScene("SceneLoading").switchScene("StartGame");
                break;
            default:
                break;
        }
    }
}
