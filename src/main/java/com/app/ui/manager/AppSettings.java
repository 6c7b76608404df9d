/*
 * A lazily created singleton that keeps the application context, saves the launch load time and
 * posts push messages as notifications. handlePush builds a notification whose tap opens
 * PushReceiveActivity, with the message serialised to JSON in the "data" extra.
 */
package com.app.ui.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.app.R;
import com.app.ui.activity.push.PushReceiveActivity;
import com.app.ui.getui.PushVo;
import com.google.gson.Gson;

/**
 * 应用设置：启动加载时长，推送消息的通知
 */
public class AppSettings {
    private static final String CHANNEL_ID = "push";
    private static AppSettings instance;
    private Context context;

    private AppSettings(Context context) {
        // Keeps the application context rather than the passed one, so the singleton does not hold
        // an activity.
        this.context = context.getApplicationContext();
    }

    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    public void setLoadTime(int loadTime) {
        // apply saves in the background without waiting.
        context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putInt("loadTime", loadTime).apply();
    }

    /**
     * 透传消息显示为通知，点击后由 PushReceiveActivity 打开对应页面
     */
    public void handlePush(PushVo vo) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist from API 26; creating the same id again does not add a second
            // channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息推送", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, PushReceiveActivity.class);
        intent.putExtra("data", new Gson().toJson(vo));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The current time cut to an int serves as both request code and notification id, so each
        // push gets its own PendingIntent and notification instead of replacing the previous one.
        int id = (int) System.currentTimeMillis();
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.launch_default)
                .setContentTitle(vo.alertTitle)
                .setContentText(vo.alertBody)
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
