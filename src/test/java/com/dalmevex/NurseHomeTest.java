package com.dalmevex;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.AppRunner;
import com.app.ui.activity.MainActivity;
import com.app.ui.activity.push.PushReceiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The nurse's home badges against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NurseHomeTest {

    @Test
    public void theWaitingOrdersAndANewConsultPushShowOnTheHomeBadges() throws Exception {
        AppRunner.startServer();
        AppRunner.login("13800000002", "123456");
        MainActivity home = AppRunner.open(MainActivity.class, null);
        TextView orders = (TextView) home.findViewById(R.id.home_order_count_tv);
        AppRunner.waitFor(() -> orders.getVisibility() == View.VISIBLE);
        assertEquals("3", orders.getText().toString());

        TextView consults = (TextView) home.findViewById(R.id.home_consult_count_tv);
        assertEquals(View.INVISIBLE, consults.getVisibility());
        String push = "{\"type\":\"CONSULT_ISSUE\",\"consultType\":\"ONE2ONEPIC\",\"userId\":\"n2001\"}";
        AppRunner.open(PushReceiveActivity.class, new Intent().putExtra("data", push));
        AppRunner.waitFor(() -> consults.getVisibility() == View.VISIBLE);
        assertEquals("1", consults.getText().toString());
    }
}
