/*
 * Stand-in for the SMS billing service, which cannot be had here. It keeps the calls that
 * GameActivity makes and answers every order through the listener as unpaid. Only a test's own
 * call to answerPaid(true) makes it answer paid.
 */
package mm.sms.purchasesdk;

import android.content.Context;

public class SMSPurchase {
    private static SMSPurchase instance;
    private static boolean paid = false;
    private String appId;

    public static SMSPurchase getInstance() {
        if (instance == null) instance = new SMSPurchase();
        return instance;
    }

    /** For tests only: whether the next orders are answered as paid. */
    public static void answerPaid(boolean value) {
        paid = value;
    }

    public void setAppInfo(String appId, String appKey) {
        this.appId = appId;
    }

    public void smsInit(Context context, OnSMSPurchaseListener listener) {
        listener.onInitFinish(appId == null ? 1 : 0);
    }

    public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener, String userData) {
        listener.onBillingFinish(paid ? 0 : 1, payCode);
    }
}
