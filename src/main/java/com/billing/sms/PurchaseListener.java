package com.billing.sms;

import mm.sms.purchasesdk.OnSMSPurchaseListener;

import com.game.battle.logic.GameResources;
import com.og.Kernel.GameActivity;
import com.og.util.Logger;

/**
 * Receives the SMS billing service's answers and hands each order's to the game's purchase
 * handling; code 0 is a paid order.
 */
public class PurchaseListener implements OnSMSPurchaseListener {
    private final GameActivity activity;
    private final PurchaseConfig config;

    public PurchaseListener(GameActivity activity, PurchaseConfig config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void onInitFinish(int code) {
        Logger.logVerbose("SMS init: " + code);
    }

    @Override
    public void onBillingFinish(int code, String payCode) {
        Logger.logVerbose("SMS order " + payCode + ": " + code);
        activity.dismissWaitDialog();
        GameResources.stateMachine.handlePurchase(code == 0);
    }
}
