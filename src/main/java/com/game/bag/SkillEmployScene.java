/*
 * Shows a pop-up that asks whether to equip a skill, drawn over a dimmed screen. runStep(0) takes
 * the tip texture key from the params, and runStep(1) resets the pop-up and clears the params.
 * tick grows and then settles animScale before it shows the employ and cancel buttons. The employ
 * button calls runStep(2), which clears the pending flag of the FightLayerUI_Skill_0 scene. It
 * applies the skill through WeaponSkillManager only when that slot was pending and its icon
 * differs from the one in the params.
 */
package com.game.bag;

import android.graphics.RectF;
import android.view.KeyEvent;

import com.game.battle.logic.MapActivateLabels;
import com.og.Kernel.Engine;
import com.og.Kernel.Scene;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.util.MathUtil2;
import com.og.util.SafeList;
import com.lorvefen.WeaponSkillManager;

import java.util.Vector;

/**
 * 技能管理：选用技能禁用技能
 */
public class SkillEmployScene extends Scene2 implements MapActivateLabels {

	/**
	 * Texture key of the skill tip; while it is empty, only the dim layer is drawn.
	 */
	private String employKey;

	/** 弹出效果，动画阶段/缩放尺度 */
	private float animScale;
	private int phase;

	/**
	 * Child ids, employ first and then cancel; all are shown together once the animation settles.
	 */
	private Vector buttonIds = new Vector();

	public SkillEmployScene(String name) {
		super(name);
	}

	@Override
	public void update() {
		this.reset();
		int cancelId = this.addChild(new SkillCancelButton(this, this.getWidth() / 2.0f - 100, 340, Engine.findTexture("buy_cancel")));
		int employId = this.addChild(new SkillEmployButton(this, this.getWidth() / 2.0f + 100, 340, Engine.findTexture("Btn_Employ")));

		this.buttonIds.add(employId);
		this.buttonIds.add(cancelId);
		this.buttonIds.trimToSize();
		this.hideButtons(this.buttonIds);
	}

	/** 重置弹出动画和提示数据 */
	public void reset() {
		this.hideButtons(this.buttonIds);
		animScale = 0.05f;
		phase = 0;
		employKey = "";
	}

	public void runStep(int step) {
		SafeList args = this.getParams();
		if (args == null) { return; }
		// Only params 0 (skill key), 2 (tip texture key) and 6 (icon key) are read.
		Object skillKey = args.get(0);
		Object tipTexture = args.get(2);
		Object iconKey = args.get(6);

		switch (step) {
			case 0:
				employKey = MathUtil2.toSafeString(tipTexture);
				break;

			case 1:
				this.reset();
				this.clearParams();
				break;

			case 2:
				//找到技能栏控件
				Scene employLabel = Engine.getScene("FightLayerUI_Skill_0");
				// With no skill bar scene, nothing is changed.
				if(employLabel == null){ return; }
				
				//然后判定自己是否在临时状态
				if(MathUtil2.parseBoolean(employLabel.getParam(0))){
					//如果是，那么设置为否
					employLabel.setParam(0, false);
				}
				else{
					return;
				}
				
				//判定进来的值要不要动
				if(MathUtil2.toSafeString(iconKey).equals(MathUtil2.toSafeString(employLabel.getParam(1)))){ return; }
				
				// The pending flag was cleared before the icon check, so a matching icon leaves
				// the slot no longer pending, but no skill is applied.
				WeaponSkillManager.applySkill(MathUtil2.toSafeString(skillKey));
				
				break;

			default:
				break;
		}
	}

	@Override
	public void draw(SceneMessage message) {// 画背景图

		float SW = Engine.getScreenWidth();
		float SH = Engine.getScreenHeight();
		// Black at alpha 106 of 255, dimming the scene behind.
		message.fillRect(new RectF(0, 0, SW, SH), 0x6A000000);

		float x = Engine.getScreenWidth() / 2.0f;
		float y = Engine.getScreenHeight() / 2.0f - 40;

		if (!employKey.equals("")) {
			// 引导提示图
			TextureRegion icon0 = Engine.findTexture("shop_skill_tip_back");
			if (icon0 != null) {
				message.drawImage(icon0, x, y, .5f, .6f, animScale, animScale, 0, 0xFFFFFFFF);
			}
			TextureRegion icon1 = Engine.findTexture(employKey);
			if (icon1 != null) {
				// The skill icon is drawn 0.3 larger than its back plate, reaching 1.0 against 0.7
				// once settled.
				message.drawImage(icon1, x, y, .5f, .6f, animScale + 0.3f, animScale + 0.3f, 0, 0xFFFFFFFF);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switchScene("SceneSkill");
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
	public void onPrimaryDown() {
		// Reads the tip texture key from the current params.
		this.runStep(0);
	}

	@Override
	public void onEnter() {
		// Entering the pop-up resets the animation and clears the params.
		this.runStep(1);
	}

	@Override
	public void tick() {

		switch (phase) {
			case 0:// 弹入显示
				// From 0.05, five steps of 0.2 pass 1; phase 1 then subtracts 0.08 per tick until
				// the scale drops below 0.7, where it is clamped.
				animScale += 0.2f;
				if (animScale > 1) {
					phase = 1;
				}
				break;
			case 1:// 回缩稳定
				animScale -= 0.08f;
				if (animScale < 0.7f) {
					animScale = 0.7f;
					phase = 2;
					// The buttons always appear once settled, since this pop-up has no close-only
					// mode.
					this.showButtons(buttonIds);
				}
				break;
		}
	}

	@Override
	public void onPrimaryUp() {

	}

	@Override
	public void onExit() {

	}

	@Override
	public boolean onTouchDown(int id, float x, float y) {
		return false;
	}

	@Override
	public boolean onTouchMove(int id, float x, float y) {
		return false;
	}

	@Override
	public boolean onTouchUp(int id, float x, float y) {
		return false;
	}

	@Override
	public void onEvent(int what) {

	}

	@Override
	public void drawExtra(SceneMessage msg) {
		
	}

}
