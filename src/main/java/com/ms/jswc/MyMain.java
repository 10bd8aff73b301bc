/*
 * Sets up the launcher activity and spreads startup loading over frames: initGame fixes the
 * 800x480 design size, loadAssets loads the fallback image, and loadStep is called with rising
 * step numbers. Images load first, then the configuration tables, then every scene is registered
 * by name, and the last step leaves the loading scene for StartGame. The names registered here are
 * the ones other code passes to Engine.getScene and switchScene, so renaming one breaks those
 * lookups.
 */
package com.ms.jswc;

import com.game.bag.BagLayer;
import com.game.bag.ItemBuyScene;
import com.game.bag.SkillEmployScene;
import com.game.bag.TipBuyScene;
import com.game.config.ConfigTables;
import com.game.scene.BagScene;
import com.game.scene.MapScene;
import com.game.scene.PayScene;
import com.game.scene.SkillScene;
import com.game.scene2.AboutLayer;
import com.game.scene2.BuySkillScene;
import com.game.scene2.FightAwardScene;
import com.game.scene2.FightScene;
import com.game.scene2.GameMallScene;
import com.game.scene2.GameSetScene;
import com.game.scene2.HelpLayer;
import com.game.scene2.MidfielderScene;
import com.game.scene2.PauseScene;
import com.game.scene2.ResurgenceScene;
import com.game.scene2.StartMenuScene;
import com.game.scene2.TipScene;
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
        // Engine.getTexture returns the errorDefault image for unknown names, so this is loaded
        // before any other image.
        Engine.loadTexture("errorDefault.png");
    }

    /**
     * One loading step a frame, 0 to 11; player records are set up after step 8.
     */
    public static void loadStep(int step) {
        // Steps 5, 6 and 8 have no case and do nothing, as does any step outside 0..11.
        switch (step) {
            case 0:
                Engine.getImageManager().loadImageDir("image/common");
                break;
            case 1:
                Engine.getImageManager().loadImageDir("image/menu");
                Engine.getImageManager().loadImageDir("image/help");
                break;
            case 2:
                Engine.getImageManager().loadImageDir("image/map");
                Engine.getImageManager().loadImageDir("image/shop");
                break;
            case 3:
                Engine.getImageManager().loadImageDir("image/overlay");
                break;
            case 4:
                Engine.getImageManager().loadImageDir("image/fight");
                break;
            case 7:
                // getXml caches each table it reads, so later lookups of these names reuse the
                // parsed table until releaseTable drops it.
                Engine.getXml("WeaponConfig");
                Engine.getXml("SkillConfig");
                // Creating one loads the tables that ConfigTables holds.
                new ConfigTables();
                break;
            case 9:
                Engine.addScene(new StartMenuScene("StartGame"), true);
                Engine.addScene(new GameSetScene("GameSet"), true);
                Engine.addScene(new HelpLayer("GameHelp"), true);
                Engine.addScene(new AboutLayer("GameAbout"), true);
                Engine.addScene(new TipScene("SceneTips"), true);
                Engine.addScene(new PayScene("SceneWPay"), true);
                break;
            case 10:
                Engine.addScene(new MapScene("SceneMapPass"), true);
                Engine.addScene(new GameMallScene("GameMall"), true);
                Engine.addScene(new ItemBuyScene("DialogWeaponBuy"), true);
                Engine.addScene(new TipBuyScene("DialogSkillBuy"), true);
                Engine.addScene(new SkillScene("SceneSkill"), true);
                Engine.addScene(new SkillEmployScene("DialogSkillTips"), true);
                Engine.addScene(new BagScene("SceneBag"), true);
                // This is the com.game.bag BagLayer, registered under the name whose params the
                // weapon items of com.game.scene.BagLayer set before opening it as an overlay.
                Engine.addScene(new BagLayer("DialogWeaponTips"), true);
                break;
            case 11:
                Engine.addScene(new FightScene("FightLayer"), true);
                Engine.addScene(new PauseScene("InterfacePause"), true);
                Engine.addScene(new MidfielderScene("SceneMidielderAni"), true);
                Engine.addScene(new BuySkillScene("InterfaceBuySkills"), true);
                Engine.addScene(new ResurgenceScene("InterfaceResurgence"), true);
                Engine.addScene(new FightAwardScene("SceneFightAward"), true);
                // StartGame is not open yet, so goTo closes every open scene, the loading scene
                // included, and raises StartGame; this has to come after every scene has been
                // added.
                Engine.getScene("SceneLoading").switchScene("StartGame");
                break;
            default:
                break;
        }
    }
}
