package com.app;

import android.app.Activity;
import android.widget.EditText;

import com.app.ui.activity.launch.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import maccount.R;
import maccount.ui.activity.account.MAccountLoginActivity;

/**
 * The start command (README): opens LaunchActivity against the backend stand-in, follows the
 * activities it starts and prints each screen. With -Dphone and -Dpwd it logs in on the login
 * screen. Not part of the test suite (surefire runs it only when named with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRunner.startServer();
        Activity activity = AppRunner.open(LaunchActivity.class, null);
        print(activity);
        boolean loggedIn = false;
        for (int i = 0; i < 10; i++) {
            AppRunner.idle(Duration.ofSeconds(2));
            Activity next = AppRunner.openNext();
            if (next == null && !loggedIn && activity instanceof MAccountLoginActivity && System.getProperty("phone") != null) {
                loggedIn = true;
                ((EditText) activity.findViewById(R.id.login_phone_et)).setText(System.getProperty("phone"));
                ((EditText) activity.findViewById(R.id.login_pwd_et)).setText(System.getProperty("pwd", ""));
                activity.findViewById(R.id.login_tv).performClick();
                AppRunner.waitFor(() -> false);
                next = AppRunner.openNext();
            }
            if (next == null) {
                break;
            }
            activity = next;
            print(activity);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        for (String text : AppRunner.texts(activity)) {
            System.out.println("   " + text);
        }
    }
}
