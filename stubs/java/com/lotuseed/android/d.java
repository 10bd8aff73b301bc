/*
 * Stand-in for the analytics service: only the members the game calls, doing nothing.
 */
package com.lotuseed.android;

public class d {
    public static d a(String id) {
        return new d();
    }

    public void a(a kind) {
    }
}
