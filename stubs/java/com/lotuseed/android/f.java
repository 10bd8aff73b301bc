/*
 * Stand-in for the analytics service: only the members the game calls, doing nothing.
 */
package com.lotuseed.android;

import android.content.Context;

public class f {
    public static void a(Context context) {
    }

    public static void a(boolean value) {
    }

    public static void a(long value) {
    }

    public static String b() {
        return "";
    }

    public static void b(Context context) {
    }

    public static void c(Context context) {
    }
}
