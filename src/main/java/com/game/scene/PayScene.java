/*
 * A pay screen drawn over a dimmed full-screen fill. update adds a close button and three named
 * pay buttons, draw paints the fill, panel and title, and drawOverlay renders the shared state
 * machine. A tap is hit-tested against the pay buttons by name, and a hit at index i calls
 * purchase(i + 2). The back key and the close button both go through goBack, which switches to the
 * scene named in the first parameter. Touch-down, touch-up and key-up do nothing and return false.
 */
package com.game.scene;

import android.graphics.RectF;
import android.view.KeyEvent;

import com.game.battle.logic.GameResources;
import com.og.Kernel.Engine;
import com.og.Kernel.Scene;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;
import com.og.util.MathUtil2;
import com.og.widget.Button;

public class PayScene extends Scene2 {

	/**
	 * update registers the pay buttons under these names, and hitTestPayButton looks them up in
	 * this same order, so the order decides each button's index.
	 */
	private final String[] payButtonNames = new String[]{ "SceneWPay_pay0", "SceneWPay_pay1", "SceneWPay_pay2" };
	
    /** 
     * The constructor.
     */
    public PayScene(String name) {
        super(name);
    }
    
    /**
     * Returns the index among the present pay buttons of the one containing the point, or -1.
     */
	public int hitTestPayButton(float x, float y) {
		// index counts only the buttons that are found, so a missing button shifts later ones
		// down: if pay0 is absent, a hit on pay1 returns 0.
		int index = -1;
		for (int i = 0; i < payButtonNames.length; ++i) {
			Scene gameChild = Engine.getScene(payButtonNames[i]);
			if (gameChild == null) {
				continue;
			}
			float width = gameChild.getWidth();
			float height = gameChild.getHeight();
			// The button's position is treated as its centre, so the rectangle extends half the
			// size each way; for example, a width of 100 at x 270 spans 220 to 320.
			float center_x = gameChild.getX();
			float center_y = gameChild.getY();
			float left = center_x - width / 2;
			float top = center_y - height / 2;
			RectF rect = new RectF(left, top, left + width, top + height);
			// The index is incremented before the containment test, so the first button present
			// yields 0.
			++index;
			if (rect.contains(x, y))
				return index;
		}
		return -1;
	}

    /**
     * Adds the close button and the pay buttons.
     */
    @Override
    public void update() {
        addChild(new PayCloseButton(this, 640f, 96f, Engine.getTexture("Btn_Close")));
        
        // These names must match payButtonNames, or the hit test will skip the buttons.
        addChild(new Button(270f, 268f, Engine.getTexture("btn_pay0")), payButtonNames[0]);
        addChild(new Button(410f, 268f, Engine.getTexture("btn_pay1")), payButtonNames[1]);
        addChild(new Button(544f, 268f, Engine.getTexture("btn_pay2")), payButtonNames[2]);
    }

    @Override
    public void draw(SceneMessage message) {
    	float width = Engine.getScreenWidth();
        float height = Engine.getScreenHeight();
        // The fill is drawn first so the panel and the title drawn after it appear on top.
        message.fillRect(new RectF(0f, 0f
                , width
                , height), 0x6A000000);
        message.drawImage(Engine.getTexture("UI_Set"), 400f, 240f, 0.5f, 0.5f, 1, 1, 0f, 0xFFFFFFFF);
        message.drawImage(Engine.getTexture("Title_Wpay"), 400f, 110f, 0.5f, 0.5f, 1, 1, 0f, 0xFFFFFFFF);
    }

    @Override
    public boolean onTouchDown(int id, float x, float y) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean down = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            Engine.sound.play("button");// "button"
            // Returning true reports the back key as handled.
            down = true;
        }
        return down;
    }
    
    /**
     * The map scene sets this scene's first parameter to "SceneMapPass" before opening it; if the
     * parameter is empty, no switch happens.
     */
    public void goBack() {
        String previousSceneName = MathUtil2.toSafeString(getParam(0));
        if (!previousSceneName.equals("")) {
            switchScene(previousSceneName);
        }
    }

    @Override
    public void onSelect(int type) {
        // there is nothing here to deal with when a timed move ends
    }

    @Override
    public void drawOverlay(SceneMessage message) {
        // The map scene skips its own state-machine render while this scene is shown, so the
        // render happens here instead.
        GameResources.stateMachine.render(message);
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
        super.onStateChange(state);
        // Only the default branch exists, so every state falls through to the super call alone.
        switch (state) {
	        default:
	        	break;
        }
    }
    
    @Override
    public boolean onTouchTap(int touchTimes,float x, float y) {
		int PayIndex = hitTestPayButton(x, y);
		if(-1 != PayIndex)
	        {
			// Button indices 0 to 2 map to purchase codes 2 to 4; for example, a tap on the second
			// present button gives index 1 and calls purchase(3).
			GameResources.stateMachine.purchase(PayIndex+2);
			Engine.sound.play("button");// "button"
	        	// Both paths return false, so a tap is never reported as consumed.
	        	return false;
	        }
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
}
