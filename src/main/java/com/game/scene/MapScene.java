package com.game.scene;

import android.view.KeyEvent;

import com.game.battle.logic.GameResources;
import com.lorvefen.ProgressRecords;
import com.og.Kernel.Engine;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;
import com.og.util.MathUtil2;
import com.og.util.SafeList;
import com.og.widget.Button;

/**
 * Map-selection screen: hosts the map label child, the fight, shop and return buttons, and a timed
 * locked tip shown when a fight is started with no map or level chosen.
 */
public class MapScene extends Scene2 {

/**
 * Frames the locked tip has been on screen; it counts only while showLockedSign is true.
 */
private int lockDisplayFrames;
    private boolean showLockedSign;
    /**
     * Instantiates a new map scene.
     * 
     * @param name the name
     */
    public MapScene(String name) {
        super(name);
        resetState();
    }
    
    private void setLabelMapVisible(boolean visible) {
    	float screenWidth = Engine.getScreenWidth();
    	float screenHeight = Engine.getScreenHeight();
    	if (visible) {
    		// The label is created only when absent, so repeated visible calls never stack a
    		// second one.
    		if (Engine.getScene("LabelMap") == null) {
    			Integer labelMapID = addChild(new MapSelectScene(0f, 0f, screenWidth, screenHeight, 0f, 0f),"LabelMap");
    			
    			MapSelectScene labelMap = (MapSelectScene) Engine.getScene("LabelMap");
    			if (labelMap != null) {
    				// The last result holds, in order, the choose-tip flag, the map index and the
    				// button index; the earlier selection is restored only when the flag is true.
    				SafeList list = ProgressRecords.takeLastResult();
                    boolean bChooseTip = MathUtil2.parseBoolean(list.get(0));
                    int chooseMapIndex = MathUtil2.parseInt(list.get(1));
                    int chooseButtonIndex = MathUtil2.parseInt(list.get(2));
                    if (bChooseTip) {
                        labelMap.chooseMap(chooseMapIndex, chooseButtonIndex);
                    }
    			}
    			
    			// Focus is given only after the selection has been restored.
    			focusChild(labelMapID);
    		}
    	} else {
    		if (Engine.getScene("LabelMap") != null) {
    			Engine.removeChild("LabelMap");
    		}
    	}
    }

    /**
     * Initialize the child scene.
     */
    @Override
    public void update() {
        addChild(new FightButton(this, 702f, 31f, Engine.getTexture("goto_fight")));// "goto_fight"
        addChild(new ShopButton(this, 306f, 31f, Engine.getTexture("shop_btn_1")));// "shop_btn_1"
        addChild(new ReturnButton(this, 85f, 31f, Engine.getTexture("btn_return_back_0")));// "btn_return_back_0"
        // The gold box is added hidden, with "SceneWPay" as its parameter; taps on it are
        // hit-tested by this name in onTouchTap.
        addChild(new Button(500f, 40f, Engine.getTexture("GoldClickBox")), "SceneMapPass_SceneWPay");
        Engine.getScene("SceneMapPass_SceneWPay").setParams(new Object[]{"SceneWPay"});
        Engine.getScene("SceneMapPass_SceneWPay").setVisible(false);
    }

    /**
     * Draw the map scene.
     * 
     * @param message the message
     */
    @Override
    public void draw(SceneMessage message) {
    }

    /**
     * Touch the screen to trigger this method.
     * 
     * @param id the id
     * @param x the x
     * @param y the y
     * @return true, if successful
     */
    @Override
    public boolean onTouchDown(int id, float x, float y) {
        return false;
    }

    /**
     * Returns the previous scene by pressing back button.
     * 
     * @param keyCode the key code
     * @param event the event
     * @return true, if successful
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            Engine.sound.play("button");// "button"
            // Reset the bonus count on leaving the scene
            GameResources.stateMachine.setBonusCount(0);
            flag = true;
        }

        return flag;
    }

    /**
     * Reset the state of the locked tip.
     */
    protected void resetState() {
        lockDisplayFrames = 0;
        showLockedSign = false;
    }

    /**
     * Trigger some events.
     * 
     * @param code the current code
     */
    @Override
    public void onSelect(int type) {
    }

    /**
     * Draw something additional over the current scene.
     * 
     * @param message the message
     */
    @Override
    public void drawOverlay(SceneMessage message) {
        // The pay screen, the one scene over the map that draws the banner, draws it itself.
        if (!Engine.getScene("SceneWPay").isShown()) {
            GameResources.stateMachine.render(message);
        }
        if (showLockedSign) {
            // Anchor 0.5, 0.5 centres the tip on the screen.
            message.drawImage(Engine.getTexture("error_lockspass_tip"),
                    Engine.getScreenWidth() / 2,
                    Engine.getScreenHeight() / 2,
                    0.5f, 0.5f, 1.0f, 1.0f, 0f, 0xFFFFFFFF);
        }
    }

    /**
     * Touch up on the screen.
     * 
     * @param id the id
     * @param x the x
     * @param y the y
     * @return true, if successful
     */
    @Override
    public boolean onTouchUp(int id, float x, float y) {
        return false;
    }

    /**
     * Trigger the press key up event.
     * 
     * @param keyCode the key code
     * @param event the event
     * @return true, if successful
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void tick() {
        // ensure that locked sign displays for 60 frames
        if (showLockedSign) {
            lockDisplayFrames++;
            // The tip hides 60 frames after the last showLockedTip call, with the counter back at
            // 0.
            if (lockDisplayFrames >= 60) {
                lockDisplayFrames = 0;
                showLockedSign = false;
            }
        }
    }
    
    /**
     * Removes or adds the map label when the state changes.
     */
    @Override
    public void onStateChange(int state) {
        super.onStateChange(state);
        switch (state) {
            // State 12 removes the label and clears the tip; 13 creates the label; other states
            // are ignored.
            case 12:
                setLabelMapVisible(false);
                resetState();
                break;

            case 13:
                setLabelMapVisible(true);
                break;

            default:
                break;
        }
    }
    
    @Override
    public boolean onTouchTap(int touchTimes,float x, float y) {
    	if (MathUtil2.isInsideWindow("SceneMapPass_SceneWPay", x, y)) {
    		// Old params are cleared first, then the pay popup gets "SceneMapPass" as param 0,
    		// which its goBack returns to.
    		Engine.getScene("SceneWPay").clearParams();
    		Engine.getScene("SceneWPay").setParams(new Object[]{"SceneMapPass"});
    		Engine.getScene("SceneMapPass").openOverlay("SceneWPay");
    		Engine.sound.play("button");// "button"
    	}
    	// Taps always report false, whether or not the gold box was hit.
    	return false;
    }
    
    @Override
    public void onPrimaryDown() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onPrimaryUp() {
    }

    @Override
    public void onExit() {
    }

    /**
     * Start the fight.
     */
    public void startFight() {
        MapSelectScene labelMap = (MapSelectScene) Engine.getScene("LabelMap");
        // With no label present, nothing happens.
        if (labelMap != null) {
            int currentMapIndex = labelMap.getCurrentMapIndex();
            int activeButtonIndex = labelMap.findActiveButtonIndex();

            // no map or level selected
            if (currentMapIndex < 0 || activeButtonIndex < 0) {
                showLockedTip();
                return;
            }

            // The selection is stored before the fight layer is initialised and the scene is
            // switched.
            GameResources.level.setChapter(currentMapIndex);
            GameResources.level.setStage(activeButtonIndex);
            GameResources.fightLayer.prepare();
            switchScene("FightLayer");
        }
    }

    /**
     * Show the locked tip when no map level is selected.
     */
    public void showLockedTip() {
        // Restarting the counter gives a repeated tip a full 60 frames.
        showLockedSign = true;
        lockDisplayFrames = 0;
    }

    /**
     * Get the previous scene.
     */
    public void goBack() {
        String previousSceneName = MathUtil2.toSafeString(getParam(0));
        // With no param 0 the back action stays on this scene; a return to "FightLayer" goes to
        // "StartGame" instead.
        if (!previousSceneName.equals("")) {
        	switchScene(previousSceneName.equals("FightLayer") ? "StartGame" : previousSceneName);
        }
    }
}
