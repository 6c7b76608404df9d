package com.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.app.ui.activity.MainActivity;
import com.app.ui.activity.launch.LaunchActivity;
import com.app.ui.activity.launch.LaunchBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import maccount.R;
import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountRelatedActivity;
import maccount.ui.activity.pwd.MAccountPwdForgetActivity;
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
        AppRunner.startServer();
    }

    private MAccountLoginActivity startToLogin() throws Exception {
        AppRunner.open(LaunchActivity.class, null);
        Activity launch = AppRunner.openNext();
        assertTrue(launch instanceof LaunchBaseActivity);
        AppRunner.idle(Duration.ofSeconds(1));
        return (MAccountLoginActivity) AppRunner.openNext();
    }

    private void login(MAccountLoginActivity login, String phone, String pwd) {
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(pwd);
        login.findViewById(R.id.login_tv).performClick();
    }

    @Test
    public void startWithoutADoctorReachesTheLoginScreen() throws Exception {
        MAccountLoginActivity login = startToLogin();
        assertTrue(AppRunner.texts(login).contains("登录"));
    }

    @Test
    public void loginWithTheSeededDoctorOpensTheHomeWithTheDoctorStored() throws Exception {
        MAccountLoginActivity login = startToLogin();
        login(login, "13800000001", "123456");
        AppRunner.waitFor(login::isFinishing);
        Activity home = AppRunner.openNext();
        assertTrue(home instanceof MainActivity);
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals("d1001", app.getUserDoc().id);
        assertNotNull(EnvironmentUtil.getToken());
    }

    @Test
    public void theNextStartWithTheDoctorStoredGoesStraightHome() throws Exception {
        MAccountLoginActivity login = startToLogin();
        login(login, "13800000001", "123456");
        AppRunner.waitFor(login::isFinishing);
        AppRunner.openNext();
        AppRunner.open(LaunchActivity.class, null);
        AppRunner.openNext();
        AppRunner.idle(Duration.ofSeconds(1));
        assertTrue(AppRunner.openNext() instanceof MainActivity);
    }

    @Test
    public void theNurseDenyingLocationSeesThePermissionRowOnHerHome() throws Exception {
        MAccountLoginActivity login = startToLogin();
        login(login, "13800000002", "123456");
        AppRunner.waitFor(login::isFinishing);
        Activity home = AppRunner.openNext();
        View row = home.findViewById(com.dalmevex.R.id.permissions_ll);
        assertEquals(View.GONE, row.getVisibility());
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        home.onRequestPermissionsResult(904, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(AppRunner.waitFor(() -> row.getVisibility() == View.VISIBLE));
    }

    @Test
    public void forgotPasswordOpensThePasswordScreenAsForgotten() throws Exception {
        MAccountLoginActivity login = startToLogin();
        login.findViewById(R.id.login_forget_pwd_tv).performClick();
        Activity forget = AppRunner.openNext();
        assertTrue(forget instanceof MAccountPwdForgetActivity);
        assertEquals("1", forget.getIntent().getStringExtra("arg0"));
    }

    @Test
    public void loggingOutFromTheAccountScreenReturnsToTheLoginScreen() throws Exception {
        MAccountLoginActivity login = startToLogin();
        login(login, "13800000001", "123456");
        AppRunner.waitFor(login::isFinishing);
        AppRunner.openNext();
        MAccountRelatedActivity related = AppRunner.open(MAccountRelatedActivity.class, null);
        related.onDialogBack(0, 2);
        Activity home = AppRunner.openNext();
        assertEquals("1", home.getIntent().getStringExtra("arg0"));
        assertTrue(home.isFinishing());
        assertTrue(AppRunner.openNext() instanceof MAccountLoginActivity);
        assertNull(((App) RuntimeEnvironment.getApplication()).getUserDoc());
        assertNull(EnvironmentUtil.getToken());
    }

    @Test
    public void wrongPasswordStaysOnTheLoginScreenWithTheServersMessage() throws Exception {
        MAccountLoginActivity login = startToLogin();
        login(login, "13800000001", "654321");
        AppRunner.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(((App) RuntimeEnvironment.getApplication()).getUserDoc());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() throws Exception {
        MAccountLoginActivity login = startToLogin();
        login(login, "13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(EnvironmentUtil.getToken());
    }
}
