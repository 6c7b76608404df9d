/*
 * Stand-in for the push SDK's PushManager (the real SDK is not served by any registry).
 * It hands out one client id per installation; no push connection is made.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("push_stub", Context.MODE_PRIVATE);
    }

    public void initialize(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString("cid", null) == null) {
            prefs.edit().putString("cid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** The client id, or null before initialize. */
    public String getClientid(Context context) {
        return prefs(context).getString("cid", null);
    }
}
