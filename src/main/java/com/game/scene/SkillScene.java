/*
 * A skill screen that holds a return button and a full-screen skill shop child. State 13 adds the
 * child under the name "LabelSkill" and gives it focus, and state 12 removes it. The back key and
 * the return button both call goBack, which switches to the scene named in the first parameter and
 * then clears the parameters. onExit calls goBack only when the first parameter is non-empty and
 * the second is "sure".
 */
package com.game.scene;

import android.view.KeyEvent;

import com.game.battle.logic.GameResources;
import com.og.Kernel.Engine;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;
import com.og.util.MathUtil2;

public class SkillScene extends Scene2 {

    /** 
     * The constructor.
     */
    public SkillScene(String name) {
        super(name);
    }
    
    private void setLabelSkillVisible(boolean visible) {
    	// The screen size becomes the size of the shop child, so the child covers the whole
    	// screen.
    	float screenWidth = Engine.getScreenWidth();
    	float screenHeight = Engine.getScreenHeight();
    	
    	if (visible) {
    		// The name check means a repeated state 13 does not add a second shop child.
    		if (Engine.getScene("LabelSkill") == null) {    			
    			int labelSkillID = addChild(new SkillShopScene(0f, 0f, screenWidth, screenHeight, 0f, 0f),"LabelSkill");
   			// Focus uses the id that addChild returns, so it must come after the child is added.
   			focusChild(labelSkillID);
    		}
    	} else {
    		// Removal happens only when the child exists, so a state 12 without an earlier 13 does
    		// nothing.
    		if (Engine.getScene("LabelSkill") != null) {
    			Engine.removeChild("LabelSkill");
    		}
    	}
    }

    /**
     * Adds the return button.
     */
    @Override
    public void update() {
        addChild(new SkillReturnButton(this, 85f, 31f, Engine.getTexture("btn_return_back_0")), "SceneSkill_backbtn");
    }

    @Override
    public void draw(SceneMessage message) {
    }

    @Override
    public boolean onTouchDown(int id, float x, float y) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            Engine.sound.play("button");// "button"
            // Reset the bonus count on leaving the scene
            GameResources.stateMachine.setBonusCount(0);
            // Returning true reports the back key as handled.
            flag = true;
        }
        return flag;
    }
    
    public void goBack() {
        String previousSceneName = MathUtil2.toSafeString(getParam(0));
        if (!previousSceneName.equals("")) {
            switchScene(previousSceneName);
            // Parameters are cleared after the switch, so a second goBack finds an empty name and
            // does nothing.
            clearParams();
        }
    }

    @Override
    public void onSelect(int type) {
        // there is nothing here to deal with when a timed move ends
    }

    @Override
    public void drawOverlay(SceneMessage message) {
    }

    @Override
    public boolean onTouchUp(int id, float x, float y) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void tick() {
    }
    
    @Override
    public void onStateChange(int state) {
        // super.onStateChange is not called here, unlike the map and pay scenes; only states 12
        // and 13 are acted on.
        switch (state) {
	        case 12:
	        	setLabelSkillVisible(false);
	            break;
	        case 13:
	        	setLabelSkillVisible(true);
	        	break;
	        default:
	        	break;
        }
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
        Object exitTypeObject = getParam(0);
        Object exitAppendixObject = getParam(1);
        String exitType = MathUtil2.toSafeString(exitTypeObject);
        String exitAppendix =  MathUtil2.toSafeString(exitAppendixObject);

        // Both conditions must hold: with parameters {"MapScene", "sure"}, goBack switches to
        // "MapScene" and clears the parameters, while any other second value leaves the scene in
        // place.
        if (!exitType.equals("")) {
            if (exitAppendix.equals("sure")) {
                goBack();
            }
        }
    }

    @Override
    public boolean onTouchTap(int at_touchTimes, float at_x, float at_y) {
        // Taps are never reported as consumed.
        return false;
    }

}
