/*
 * Shows the bag screen and returns to the scene whose name is stored in its first parameter. That
 * return happens through the back button added on update, through the Back key, or on exit when
 * the second parameter is "sure". The Back key and the back button also play the "button" sound
 * and reset the state machine's bonus count to 0. State changes 12 and 13 remove or add a
 * full-screen BagLayer registered as "LabelBag".
 */
package com.game.scene;

import android.view.KeyEvent;

import com.game.battle.logic.GameResources;
import com.og.Kernel.Engine;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.util.MathUtil2;
import com.og.widget.Button;

/**
 * 이 클래스는 가방장면을 정의한다.
 */
public class BagScene extends Scene2 {
	public BagScene(String name) {
		super(name);
	}

	/**
	 * The engine-wide name lookup keeps at most one "LabelBag" layer: adding is skipped when one
	 * exists, and removing is skipped when none does.
	 */
	private void toggleBagLabel(boolean visible) {
		float vpWidth = Engine.getScreenWidth();
		float vpHeight = Engine.getScreenHeight();

		if (visible) {
			if (Engine.getScene("LabelBag") == null) {
				// The layer spans the whole screen from (0, 0) and gets focus as soon as it is
				// added.
				int labelID = addChild(new BagLayer(0, 0, vpWidth, vpHeight, 0, 0), "LabelBag");
				focusChild(labelID);
			}
		} else {
			if (Engine.getScene("LabelBag") != null) {
				Engine.removeChild("LabelBag");
			}
		}
	}

	@Override
	public void update() {
		float x = 85;
		float y = 31;
		TextureRegion p_butTx0 = Engine.getTexture("btn_return_back_0");
		// Each call of update adds one more back-button child, and that button calls goBack on
		// this scene when clicked.
		Button vButton = new BagBackButton(this, x, y, p_butTx0);
		addChild(vButton);
	}

	@Override
	public void draw(SceneMessage m) {

	}

	@Override
	public boolean onTouchDown(int state, float x, float y) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			Engine.sound.play("button");
			GameResources.stateMachine.setBonusCount(0);
			// Returning true marks the Back key as handled; every other key falls through with
			// false.
			return true;
		}
		return false;
	}

	/**
	 * 함수 goBack에서는 첫 인수에 보관한 이전 장면으로 되돌아간다.
	 */
	public void goBack() {
		Object parent = getParam(0);
		String parentName = MathUtil2.toSafeString(parent);
		// When the stored name is empty, nothing happens and the bag scene stays active.
		if (!parentName.equals("")) {
			switchTo(parentName);
		}
	}

	@Override
	public void onSelect(int type) {

	}

	@Override
	public void drawExtra(SceneMessage m) {

	}

	@Override
	public boolean onTouchMove(int state, float x, float y) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
		return false;
	}

	@Override
	public void tick() {

	}

	@Override
	public void onStateChange(int newState) {
		switch (newState) {
		case 12:
			toggleBagLabel(false);
			break;
		case 13:
			toggleBagLabel(true);
			break;
		}

	}

	@Override
	public boolean onTouchUp(int eventType, float x, float y) {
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
		Object parent = getParam(0);
		Object reply = getParam(1);

		String parentName = MathUtil2.toSafeString(parent);
		String replyText = MathUtil2.toSafeString(reply);

		// Only a "sure" reply together with a stored parent name triggers the return.
		if (!parentName.equals("") && replyText.equals("sure")) {
			goBack();
		}
	}
}
