/*
 * Stand-in for the analytics service: only the members the game calls, doing nothing.
 */
package com.lotuseed.android;

public class e {
    public static void a(String transactionId) {
    }

    public static void a(String orderId, String item, double amount, String currency, double paid, String channel) {
    }
}
