package com.billing.sms;

import android.content.Context;

/**
 * What the SMS purchases are made for: the app that orders them.
 */
public class PurchaseConfig {
    private final Context context;

    public PurchaseConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
