/*
 * Stand-in for the push SDK's PushManager (the real SDK is not served by any registry).
 * It hands out one client id per installation and, on each initialize, gives it to the app's
 * GTIntentService (the one its manifest declares). No push connection is made: a run or a test
 * hands a payload to deliver(), which passes it to the service's onReceiveMessageData.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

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
        final String cid = getClientid(context);
        toService(context, new Callback() {
            public void call(GTIntentService service, Context app) {
                service.onReceiveClientId(app, cid);
            }
        });
    }

    /** The client id, or null before initialize. */
    public String getClientid(Context context) {
        return prefs(context).getString("cid", null);
    }

    /** Delivers a pass-through message, as the push server would. */
    public void deliver(Context context, final byte[] payload) {
        toService(context, new Callback() {
            public void call(GTIntentService service, Context app) {
                service.onReceiveMessageData(app, new GTTransmitMessage(payload));
            }
        });
    }

    private interface Callback {
        void call(GTIntentService service, Context app);
    }

    /** Runs the callback on the main thread with the GTIntentService that the app's manifest declares. */
    private void toService(Context context, final Callback callback) {
        final Context app = context.getApplicationContext();
        try {
            ServiceInfo[] services = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
                Class<?> cls = Class.forName(info.name);
                if (GTIntentService.class.isAssignableFrom(cls)) {
                    final GTIntentService service = (GTIntentService) cls.getDeclaredConstructor().newInstance();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            callback.call(service, app);
                        }
                    });
                    return;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("push service not found", e);
        }
    }
}
