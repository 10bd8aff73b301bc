package com.game.scene2;

import android.graphics.RectF;
import android.view.KeyEvent;

import com.lorvefen.ProgressRecords;
import com.game.battle.logic.GameResources;
import com.og.Kernel.Engine;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;

/**
 * 复活场景
 */
public class ResurgenceScene extends Scene2 {
    /** 复活所需金钱. */
    private int reviveCost;
    /** 是否有足够的金钱用来复活. */
    private boolean canAffordRevive;
    /** When set, onExit refreshes the purchase buttons. */
    private boolean pendingRefresh = false;
    /** When true, onPrimaryDown plays the death sound; otherwise it is skipped once and the flag is set again. */
    private boolean playDeathSound = true;
    /** True while the recharge overlay (SceneWPay) has been opened from this scene. */
    boolean rechargeOpened;

    /**
     * Instantiates a new resurgence scene.
     * 
     * @param name
     *            the name
     */
    public ResurgenceScene(String name) {
        super(name);
        // Every instance starts at cost 3000 and counts as unable to afford it until state 13
        // recomputes affordability.
        resetReviveCost();
    }

    /**
     * Leave without revive: the fight ends in the loss.
     */
    void exitResurgence() {
        // Leaves without reviving. The state machine is unpaused and the units are cleared after
        // the layer switch, then the award screen shows the loss.
        Engine.sound.play("button");
        // 回到战斗场景
        switchScene("FightLayer");
        GameResources.stateMachine.setPaused(false);
        GameResources.unitBank.disposeUnits();
        GameResources.unitBank.showAward();
    }

    /**
     * Switch to fight layer and spend cost if possible.
     */
    final void attemptRevive() {
        // When the player cannot afford the cost, this does nothing. The buttons are expected to
        // already show recharge instead of revive.
        if (canAffordReviveCost()) {
            // 有足够的金钱用来复活，扣除钱，然后复活玩家,回到战斗场景
            if (ProgressRecords.addMoney(-Math.abs(reviveCost))) {
                GameResources.pointer.setEnabled(true);
                GameResources.PlayerStatus.setReviveUsed(true);
                switchScene("FightLayer");
            }else {
            	// 如果扣钱失败，更新购买按钮用来显示充值按钮
                canAffordRevive=canAffordReviveCost();
                setPurchaseButtons(canAffordRevive);
            }
        }
    }

    /**
     * Flag indicating whether revive cost is affordable based on stored money.
     * 
     * @return true, if enough money 否则就是没钱
     */
    private boolean canAffordReviveCost() {
        // Having exactly the cost counts as affordable. For example, 3000 - 3000 = 0 passes.
        return ProgressRecords.grantStartingMoney() - Math.abs(reviveCost) >= 0;
    }

    /**
     * Reset revive cost to initial value.
     */
    private void resetReviveCost() {
    	canAffordRevive=false;
        // Only resetReviveCost writes this value. State 13 calls it again, so any change to the
        // cost is undone there.
        reviveCost = 3000;// 复活所需金钱
    }

    @Override
    public void onEnter() {
    	
    }
    
    @Override
    public void update() {
        // rechargeOpened is cleared again after the buttons are added, so the flag never survives
        // a rebuild.
        rechargeOpened=false;

        // 返回按钮
        addChild(new ResurgenceCloseButton(this, 325, 371, Engine.getTexture("buy_cancel")));

        // 充值按钮
        addChild(new RechargeButton(this, 475,371, Engine.getTexture("chongzhi")), "InterfaceResurgence_chongzhi");
        // 复活按钮
        addChild(new ReviveButton(   this, 475,371, Engine.getTexture("Btn_ok")), "InterfaceResurgence_buy");

     
        rechargeOpened=false;

    }

    @Override
    public void onExit() {
        // This runs when the recharge overlay was opened from here. It shows this layer again and
        // replays state 13, so the cost and buttons reflect the money after recharging.
        if (rechargeOpened) {
            Engine.getScene("InterfaceResurgence").setVisible(true);
            onStateChange(13);
            rechargeOpened = false;
        }
        if (pendingRefresh) {
            canAffordRevive = canAffordReviveCost();
            setPurchaseButtons(canAffordRevive);
            pendingRefresh = false;
        }
    }

    @Override
    public void tick() {
    	
    }

    
    /**
     * 刷新
     */
    @Override
    public void draw(SceneMessage canvas) {
        float wide = Engine.getScreenWidth();
        float high = Engine.getScreenHeight();

        // 背景 mUI_Set
        canvas.fillRect(new RectF(0, 0, wide, high), 0x6A000000);
        canvas.drawImage(Engine.getTexture("UI_Set"), 400, 240, 0.5f, 0.5f, 1.0f, 1.0f, 0.0f, -1);

        // UI 标题
        canvas.drawImage(Engine.getTexture("Title_Resurgence"), 400,110, 0.5f, 0.5f, 1.0f, 1.0f, 0, -1);

        // 复活币
        canvas.drawImage(Engine.getTexture("Resurrection_Currency"), 250, 240, 0.5f, 0.5f, 1.0f, 1.0f, 0, -1);
        canvas.drawImage(Engine.getTexture("Resurgence_explain"), 420, 240, 0.5f, 0.5f, 1.0f, 1.0f, 0, -1 );
        canvas.drawImage(Engine.getTexture("Resurrection_ConsumeNum"), 380,300, 0.5f, 0.5f, 1.0f, 1.0f, 0, -1);

        // 如果金钱不足，显示没有足够的金钱
        if (!canAffordRevive) {
        	// 没有足够金钱的提示
        	canvas.drawImage(Engine.getTexture("no_enough_money"), 400,330, 0.5f, 0.5f, 1.0f, 1.0f, 0, -1);
        }

        // 复活价格
        drawReviveCost(canvas);
		
    }

    /**
     * Toggle purchase buttons depending on affordability.
     * 
     * @param affordable
     *            true to show purchase button, false to show recharge
     */
    protected void setPurchaseButtons(boolean affordable) {
        // Buttons are shown with setVisible(true) and hidden with setVisible(false). The named
        // buttons must already exist from update().
        if (!affordable) {
            // 需要充值
            Engine.getScene("InterfaceResurgence_chongzhi").setVisible(true);
            Engine.getScene("InterfaceResurgence_buy").setVisible(false);
        } else {
            // 充足
            Engine.getScene("InterfaceResurgence_chongzhi").setVisible(false);
            Engine.getScene("InterfaceResurgence_buy").setVisible(true);
        }
    }
	
    @Override
    public boolean onTouchDown(int pointerId, float x, float y) {
        return false;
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
    public void onSelect(int type) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the close button: it leaves without reviving and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitResurgence();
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
    	// Slides in from half a screen above the centre to the centre over 400. The first entry
    	// always plays the death sound.
    	startTransition(getWidth() / 2f, -getHeight() / 2f, getWidth() / 2f, getHeight() / 2f, 400);
    	if (playDeathSound)
    		Engine.sound.play("player_dead");
    	else playDeathSound = true;
    	
    }

    @Override
    public void onPrimaryUp() {
    	// The next onPrimaryDown skips the death sound once.
    	playDeathSound = false;
    }
    
    

	/***
	 * 绘制复活币数值
	 * @param canvas2d 复活币数值
	 */
	public void drawReviveCost(SceneMessage canvas2d) {
		final TextureRegion numTx=Engine.getTexture("UseNum0");
		if(numTx!=null) {
			// Draws abs(reviveCost) as a digit frame at x 447, so a negative cost would still show
			// as positive.
			canvas2d.drawNumber(numTx, 135 + 312, 300, 0, 0.5f, 1f, 1f, 0f, Math.abs(reviveCost), 1f, -1);
		}
	}


    @Override
    public void onStateChange(int state) {
        super.onStateChange(state);

        switch(state) {
            // State 13 restores the cost to 3000 before recomputing affordability and swapping the
            // buttons.
            case 13 :resetReviveCost();

                // 设置可购买还是需要充值按钮
                canAffordRevive=canAffordReviveCost();
                setPurchaseButtons(canAffordRevive);
                break;
        }
    }

    @Override
    public void drawExtra(SceneMessage canvas) {

    }

}
