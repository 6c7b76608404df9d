/*
 * Drives the app from LaunchActivity through login, the home tabs, logout and push handling
 * against a backend that setUp starts afresh for each test. Each step uses AppRunner.openNext to
 * open the activity that the previous screen started, so the order of openNext calls follows the
 * app's own sequence of activities. A call that finds nothing started returns null, and the
 * following cast or assert then fails. The public static helpers startToLogin, login, home and
 * mineTab are also used by tests in other packages.
 */
package com.app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.app.ui.activity.MainActivity;
import com.app.ui.activity.launch.LaunchActivity;
import com.app.ui.activity.launch.LaunchBaseActivity;
import com.app.ui.activity.push.PushReceiveActivity;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import brirolin.ui.activity.service.BriroLinServiceChatActivity;

import maccount.R;
import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountRelatedActivity;
import modulebase.net.config.EnvironmentUtil;
import modulebase.ui.activity.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Clears the page tracker, event bus and singletons left by the previous test, so each
        // test starts with no stored doctor or token.
        AppRunner.startServer();
    }

    public static MAccountLoginActivity startToLogin() throws Exception {
        // With no doctor stored, LaunchActivity first starts a LaunchBaseActivity subclass, and
        // that screen starts the login screen.
        AppRunner.open(LaunchActivity.class, null);
        Activity launch = AppRunner.openNext();
        assertTrue(String.valueOf(launch), launch instanceof LaunchBaseActivity);
        // That second screen starts the login screen from a delayed task. Without moving the main
        // clock forward, openNext would return null.
        AppRunner.idle(Duration.ofSeconds(1));
        return (MAccountLoginActivity) AppRunner.openNext();
    }

    /**
     * Fills in and submits the form without waiting. Callers wait on a toast or on the login
     * screen finishing.
     */
    public static void login(MAccountLoginActivity login, String phone, String pwd) {
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(pwd);
        login.findViewById(R.id.login_tv).performClick();
    }

    @Test
    public void startWithoutADoctorReachesTheLoginScreen() throws Exception {
        MAccountLoginActivity login = startToLogin();
        // AppRunner.texts wraps hints in brackets, so an exact match here can only come from a
        // shown text.
        assertTrue(AppRunner.texts(login).contains("登录"));
    }

    @Test
    public void loginWithTheSeededDoctorOpensTheHomeWithTheDoctorStored() throws Exception {
        // This seeded phone belongs to doctor d1001. A successful login stores both the doctor and
        // a token.
        Activity home = home("13800000001");
        assertTrue(home instanceof MainActivity);
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals("d1001", app.getUserDoc().id);
        assertNotNull(EnvironmentUtil.getToken());
    }

    @Test
    public void theNextStartWithTheDoctorStoredGoesStraightHome() throws Exception {
        home("13800000001");
        // setUp does not run between these steps, so the stored doctor and token survive into the
        // second launch, and the start screen skips login.
        AppRunner.open(LaunchActivity.class, null);
        AppRunner.openNext();
        // Without this delay the start screen has not yet started its next activity.
        AppRunner.idle(Duration.ofSeconds(1));
        assertTrue(AppRunner.openNext() instanceof MainActivity);
    }

    @Test
    public void theNurseDenyingLocationSeesThePermissionRowOnHerHome() throws Exception {
        // This phone belongs to the nurse account. Her home asks for permissions as it opens, and
        // the row stays GONE until an answer arrives.
        Activity home = home("13800000002");
        View row = home.findViewById(com.dalmevex.R.id.permissions_ll);
        assertEquals(View.GONE, row.getVisibility());
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // The result is passed straight to the activity under the same request code, denying with
        // two results.
        home.onRequestPermissionsResult(904, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // waitFor returns false after about 10 s, and the assert turns that into a test failure.
        assertTrue(AppRunner.waitFor(() -> row.getVisibility() == View.VISIBLE));
    }

    /** Logs in on the login screen from the start; the home it reaches. */
    public static Activity home(String phone) throws Exception {
        MAccountLoginActivity login = startToLogin();
        login(login, phone, "123456");
        // The login screen finishes only once the login response has been handled. waitFor's
        // result is ignored, so a failed login shows up as a null or wrong home.
        AppRunner.waitFor(login::isFinishing);
        return AppRunner.openNext();
    }

    /** Logs in from the start and opens the account tab of the home it reaches. */
    public static Activity mineTab(String phone) throws Exception {
        Activity home = home(phone);
        // The tab switch is synchronous, so the account tab's views are usable as soon as this
        // returns.
        home.findViewById(R.id.main_tab_mine_tv).performClick();
        return home;
    }

    @Test
    public void loggingOutFromTheAccountScreenReturnsToTheLoginScreen() throws Exception {
        mineTab("13800000001").findViewById(R.id.mine_account_tv).performClick();
        MAccountRelatedActivity related = (MAccountRelatedActivity) AppRunner.openNext();
        related.findViewById(R.id.user_out_login_cv).performClick();
        // Answers the dialog that the button opened by calling its callback directly with (0, 2),
        // since no dialog view is clicked.
        related.onDialogBack(0, 2);
        Activity home = AppRunner.openNext();
        // Home is restarted with extra arg0 "1" and finishes itself. Only after that does the
        // login screen start.
        assertEquals("1", home.getIntent().getStringExtra("arg0"));
        assertTrue(home.isFinishing());
        assertTrue(AppRunner.openNext() instanceof MAccountLoginActivity);
        // Logout clears both the stored doctor and the token.
        assertNull(((App) RuntimeEnvironment.getApplication()).getUserDoc());
        assertNull(EnvironmentUtil.getToken());
    }

    @Test
    public void wrongPasswordStaysOnTheLoginScreenWithTheServersMessage() throws Exception {
        MAccountLoginActivity login = startToLogin();
        login(login, "13800000001", "654321");
        // The password check happens on the server, so the toast appears only after the response
        // arrives.
        AppRunner.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(((App) RuntimeEnvironment.getApplication()).getUserDoc());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() throws Exception {
        MAccountLoginActivity login = startToLogin();
        login(login, "13800000001", "");
        // The empty password is caught on the spot, so the toast is already shown and no token was
        // issued.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(EnvironmentUtil.getToken());
    }

    /** What the backend stand-in holds for the logged-in user, read as the app would. */
    private static String serverUserInfo() {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(EnvironmentUtil.getServerUrl()).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("token", EnvironmentUtil.getToken());
            http.getOutputStream().write("{\"service\":\"smarthos.user.doc.info\"}".getBytes(StandardCharsets.UTF_8));
            return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // The IOException is wrapped as an unchecked exception so this method can be called
            // inside the BooleanSupplier lambdas passed to waitFor.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theClientIdReachesTheServerAfterEachLoginAndAPushOpensItsScreen() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        mineTab("13800000001");
        // Matches the client id as a JSON field, so a bare substring elsewhere in the reply cannot
        // satisfy the check.
        String cid = "\"clientId\":\"" + PushManager.getInstance().getClientid(app) + "\"";
        assertTrue(AppRunner.waitFor(() -> serverUserInfo().contains(cid)));

        AppRunner.open(LaunchActivity.class, null);
        AppRunner.openNext();
        AppRunner.idle(Duration.ofSeconds(1));
        Activity home = AppRunner.openNext();
        home.findViewById(R.id.main_tab_mine_tv).performClick();
        home.findViewById(R.id.mine_account_tv).performClick();
        ((MAccountRelatedActivity) AppRunner.openNext()).onDialogBack(0, 2);
        // Opens the finishing home that logout restarted. The login screen it started comes next.
        AppRunner.openNext();
        MAccountLoginActivity login = (MAccountLoginActivity) AppRunner.openNext();
        login(login, "13800000003", "123456");
        AppRunner.waitFor(login::isFinishing);
        // A different user logging in on the same device must also send the same client id to the
        // server.
        assertTrue(AppRunner.waitFor(() -> serverUserInfo().contains("s3001") && serverUserInfo().contains(cid)));

        // Opens the home from the second login, so the push's activities come next in the queue.
        AppRunner.openNext();
        String data = "{\"type\":\"TEAM_CUSTOMER_ISSUE\",\"consultId\":\"k4\",\"userId\":\"s3001\",\"alertBody\":\"团队客服咨询\"}";
        PushManager.getInstance().deliver(app, data.getBytes(StandardCharsets.UTF_8));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppRunner.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // Opening the notification's saved intent stands in for tapping it. PushReceiveActivity
        // then starts the chat screen.
        AppRunner.open(PushReceiveActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
        Activity chat = AppRunner.openNext();
        assertTrue(chat instanceof BriroLinServiceChatActivity);
        // This push type opens the chat screen in team mode.
        assertEquals("true", chat.getIntent().getStringExtra("isTeam"));
    }
}
