/*
 * Shows a pop-up that confirms buying a weapon for coins, drawn over a dimmed screen. update
 * builds the three buttons. runStep(1) and reset clear the pop-up, and runStep(0) turns the params
 * into the tip image key, the price text and the closeOnly flag. tick grows and then settles
 * animScale before it shows the buttons. The confirm button calls runStep(2), which checks the
 * coins, deducts them through ProgressRecords and marks the weapon as bought; hasEnoughMoney then
 * decides which button showButtons disables and where the price text is drawn.
 */
package com.game.bag;

import android.graphics.Color;
import android.graphics.RectF;
import android.view.KeyEvent;

import com.og.Kernel.Engine;
import com.og.Kernel.Scene;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.util.MathUtil2;
import com.og.util.SafeList;
import com.lorvefen.ProgressRecords;
import com.lorvefen.WeaponSkillManager;

import java.util.Vector;

/**
 * 武器购买确认弹窗
 */
public class ItemBuyScene extends Scene2 {

	private String tipKey;
	
	private int highlightColor = Color.YELLOW;
	
	private TextureRegion tipImage;
	
	/**
	 * When true, only the tip image is shown: there is no price panel and there are no buttons,
	 * and any touch release goes back to GameMall.
	 */
	private boolean closeOnly = false;
	
	/** 弹出效果，动画阶段/缩放尺度 */
	private float animScale;
	/**
	 * Phase 0 while growing, 1 while shrinking back, and 2 once settled at 0.7; the price panel is
	 * drawn only in phase 2.
	 */
	private int phase;

	private boolean isCloseOnly() {
		return closeOnly;
	}

	/** 是否有足够的金币 */
	boolean hasEnoughMoney;

	/**
	 * Child ids in the order recharge, confirm, cancel; showButtons picks buttons by index 0 and
	 * 1, so this order must hold.
	 */
	private Vector buttonIds = new Vector();

	public ItemBuyScene(String name) {
		super(name);
	}

	@Override
	public void update() {
		this.reset();
		// Recharge and confirm share one spot; showButtons disables one of the two, depending on
		// hasEnoughMoney.
		int rechargeId = this.addChild(new ItemRechargeButton(this, this.getWidth() / 2.0f + 100, 340, Engine.findTexture("chongzhi")));
		int confirmId = this.addChild(new ItemConfirmButton(this, this.getWidth() / 2.0f + 100, 340, Engine.findTexture("buy_sure")));
		int cancelId = this.addChild(new ItemCancelButton(this, this.getWidth() / 2.0f - 100, 340, Engine.findTexture("buy_cancel")));

		this.buttonIds.add(rechargeId);
		this.buttonIds.add(confirmId);
		this.buttonIds.add(cancelId);
		this.buttonIds.trimToSize();
		// All buttons stay hidden until tick reaches phase 2.
		this.hideButtons(this.buttonIds);
	}

	/** 重置弹出动画和提示数据 */
	public void reset() {
		this.hideButtons(this.buttonIds);
		// Starting at 0.05 and adding 0.2 per tick, the scale passes 1 on the fifth tick (about
		// 1.05).
		animScale = 0.05f;
		phase = 0;
		tipImage = null;
		tipKey = "";
		closeOnly = false;
		hasEnoughMoney = false;
	}

	public void runStep(int step) {
		SafeList args = this.getParams();
		if(args == null){ return; }
		// Indices 0 and 1 are read and ignored; the values used sit at indices 2 to 7.
		args.get(0);
		args.get(1);
		Object weaponKey = args.get(2);
		Object tipTexture = args.get(3);
		Object price = args.get(4);
		Object prompt = args.get(5);
		Object closeOnlyFlag = args.get(6);
		Object iconId = args.get(7);

		switch (step) {
			case 0://设置
				tipKey = MathUtil2.toSafeString(tipTexture);
				closeOnly = MathUtil2.parseBoolean(closeOnlyFlag);
				
				// A price of zero or below fails this check and also posts the config-error tip;
				// the red text is built one size larger than the yellow text.
				if(!this.hasEnoughCoins(MathUtil2.parseInt(price))){//price为购买金额
					tipImage = Engine.getTextBuilder().buildText(MathUtil2.toSafeString(prompt), 17, Color.RED);//prompt为购买提示语
					hasEnoughMoney = false;
				}else{
					tipImage = Engine.getTextBuilder().buildText(MathUtil2.toSafeString(prompt), 16, Color.YELLOW);//prompt为购买提示语
					hasEnoughMoney = true;
				}
				break;
			
			// Frees the text cached by step 0, keyed by the same prompt string, while the params
			// that hold it still exist; if the params are already null, the method has returned
			// and nothing is freed.
			case 1://重置
				//注意要释放缓存
				Engine.getTextBuilder().releaseText(MathUtil2.toSafeString(prompt));
				
				this.reset();
				this.clearParams();
				break;
				
			case 2://购买
				int iMoney = MathUtil2.parseInt(price);
				// clearExtras drops any config-error tip that hasEnoughCoins just added, so only
				// the not-enough-coins tip remains.
				if(!this.hasEnoughCoins(iMoney)){
					WeaponSkillManager.clearExtras();
					WeaponSkillManager.addExtras("SceneTips", "金币不足请充值", Color.RED);
					hasEnoughMoney = false;
					return;
				}
				
				// iMoney is positive here. The weapon is recorded only when addMoney takes the
				// coins.
				hasEnoughMoney = true;
				//扣款
				if(ProgressRecords.addMoney(-Math.abs(iMoney))){
					WeaponSkillManager.clearExtras();
					WeaponSkillManager.addExtras("SceneTips", "购买成功", Color.YELLOW);
				}else{
					// When the deduction is refused, nothing is recorded and no success tip
					// appears, but hasEnoughMoney stays true.
					return;
				}
				//记录购买武器信息
				ProgressRecords.setShopWeaponState(MathUtil2.toSafeString(weaponKey), true);
				//刷新武器图标状态
				Scene weapon = Engine.getSceneById(MathUtil2.parseInt(iconId));//weapon图标控件
				// Setting param 6 on the icon scene marks it as bought; an id with no scene is
				// skipped.
				if(weapon != null) weapon.setParam(6, true);
				break;

			default:
				break;
		}
	}

	@Override
	public void onEvent(int what) {

	}

	@Override
	public void draw(SceneMessage message) {//画背景图

		float SW = Engine.getScreenWidth();
		float SH = Engine.getScreenHeight();
		// 0x6A000000 is black at alpha 106 of 255, which dims everything behind the pop-up.
		message.fillRect(new RectF(0, 0, SW, SH), 0x6A000000);
		
		float x = Engine.getScreenWidth() / 2.0f;
		float y = Engine.getScreenHeight() / 2.0f - 40;
		
		if(!tipKey.equals("")){
			//引导提示图
			TextureRegion icon1 = Engine.findTexture(tipKey);
			if (icon1 != null) {
				message.drawImage(icon1, x, y, .5f, .6f, animScale, animScale, 0, 0xFFFFFFFF);
			}
		}
		//提示框中间金币显示
		if(!this.isCloseOnly()){
			// tipImage stays null until step 0 runs, so nothing is drawn here before that.
			if(2 == this.phase && tipImage != null){//已经完成了动画，而且金币外观有了
				TextureRegion icon2 = Engine.findTexture("tips_money_bg");
				if(icon2 != null){
					message.drawImage(icon2, x, 305, .5f, .6f, animScale, animScale, 0, 0xFFFFFFFF);
				}
				
				// With enough coins, the text sits 50 right of centre; otherwise it sits at fixed
				// x 350, with the no_enough_money image half the text width to its right.
				if(hasEnoughMoney){
					message.drawImage(tipImage, x + 50, 300, .5f, .5f, 1, 1, 0, 0xFFFFFFFF);
				}else {
					message.drawImage(tipImage, 350, 300, .5f, .5f, 1, 1, 0, 0xFFFFFFFF);
					message.drawImage(Engine.findTexture("no_enough_money"), 350 + tipImage.getWidth()/2.0f, 300, .5f, .5f, 1, 1, 0, 0xFFFFFFFF);
				}
			}
		}
	}
	/**
	 * 这里第一步要知道充值或者已购买购买是否开启再决定按钮是否有效
	 */
	@Override
	public void showButtons(Vector vector) {

		super.showButtons(vector);
		if(!hasEnoughMoney){
			// With too few coins, confirm (index 1) is disabled; otherwise recharge (index 0) is.
			Scene confirmButton = Engine.getSceneById(((Integer)vector.get(1)).intValue());
			confirmButton.setEnabled(false);
		}else {
			Scene rechargeButton = Engine.getSceneById(((Integer)vector.get(0)).intValue());
			rechargeButton.setEnabled(false);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switchScene("GameMall");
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
		// Builds the tip and price text from whatever params are set at this point.
		this.runStep(0);
	}

	@Override
	public void onEnter() {
		// Entering the pop-up frees the old text and clears the state and the params.
		this.runStep(1);
	}

	@Override
	public void tick() {

		switch (phase) {
		case 0://弹入显示
			animScale += 0.2f;
			if (animScale > 1) {
				phase = 1;
			}
			break;
		case 1://回缩稳定
			// Shrinking by 0.08 from about 1.05 gives 0.97, 0.89, 0.81, 0.73 and then 0.65, which
			// is clamped to 0.7 and ends the animation.
			animScale -= 0.08f;
			if (animScale < 0.7f) {
				animScale = 0.7f;
				phase = 2;
				// A close-only pop-up never shows its buttons.
				if(!this.isCloseOnly()){
					this.showButtons(buttonIds);
				}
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
		// Returns false even after switching scenes.
		if(this.isCloseOnly()){
			switchScene("GameMall");
		}
		return false;
	}
   
	/** 是否有足够的金币
	 * @param nMoney 需要的金币数
	 * */
	public boolean hasEnoughCoins(int nMoney) {
		// A price of zero or below posts a config-error tip and counts as unaffordable; any other
		// price is decided by WeaponSkillManager.canAfford.
		if(nMoney <= 0){
			WeaponSkillManager.addExtras("SceneTips", "金币配置错误", Color.RED);
			return false;
		}
		else if(WeaponSkillManager.canAfford(nMoney) == true){//判断购买的金额
			return true;
		}
		return false;
	}

	@Override
	public void drawExtra(SceneMessage msg) {
		
	}
}
