/*
 * Stand-in for the SMS billing service's listener type: code 0 means success.
 */
package mm.sms.purchasesdk;

public interface OnSMSPurchaseListener {
    void onInitFinish(int code);

    void onBillingFinish(int code, String payCode);
}
