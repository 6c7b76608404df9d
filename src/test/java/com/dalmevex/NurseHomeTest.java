/*
 * Checks the nurse's home badges, from a fresh backend through login: first the waiting-order
 * count, then the consult count after a consult push is delivered and its notification opened.
 * StartTest.home carries out the whole path from start to login, and each waitFor lets the main
 * looper run until the badge being checked has been updated.
 */
package com.dalmevex;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.AppRunner;
import com.app.StartTest;
import com.app.ui.activity.MainActivity;
import com.app.ui.activity.push.PushReceiveActivity;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nurse's home badges, from the app's start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NurseHomeTest {

    @Test
    public void theWaitingOrdersAndANewConsultPushShowOnTheHomeBadges() throws Exception {
        // No @Before method exists here, so the backend is started inside the test.
        AppRunner.startServer();
        MainActivity home = (MainActivity) StartTest.home("13800000002");
        TextView orders = (TextView) home.findViewById(R.id.home_order_count_tv);
        // The order count arrives asynchronously after home opens. The badge becomes visible once
        // it is filled.
        AppRunner.waitFor(() -> orders.getVisibility() == View.VISIBLE);
        assertEquals("3", orders.getText().toString());

        TextView consults = (TextView) home.findViewById(R.id.home_consult_count_tv);
        // With no consult pending, the badge stays INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, consults.getVisibility());
        // The push server's message reaches the app's push service; the nurse taps its notification.
        Context app = RuntimeEnvironment.getApplication();
        String push = "{\"type\":\"CONSULT_ISSUE\",\"consultType\":\"ONE2ONEPIC\",\"userId\":\"n2001\"}";
        // The push names user n2001, the nurse who is logged in.
        PushManager.getInstance().deliver(app, push.getBytes(StandardCharsets.UTF_8));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppRunner.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // Opening the notification's saved intent has the same effect as tapping it.
        AppRunner.open(PushReceiveActivity.class,
                shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent());
        // Handling the push raises the consult count on the home that is already open.
        AppRunner.waitFor(() -> consults.getVisibility() == View.VISIBLE);
        assertEquals("1", consults.getText().toString());
    }
}
