/*
 * Robolectric tests of the account module: the account tab's entries, password reset by SMS code,
 * changing the phone number, the help pages, the face-login switch, and the password gate in front
 * of income. setUp starts the server. A test that needs a logged-in doctor gets one through
 * StartTest.mineTab or by typing on the login screen. Each SMS code is read back with
 * AppRunner.captchaCode for the code view's id, only after the sent toast appears, so the code
 * exists before it is typed.
 */
package maccount;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.AppRunner;
import com.app.StartTest;
import com.app.ui.activity.MainActivity;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dranodor.ui.activity.income.DocIncomeActivity;
import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountOperationSuccessActivity;
import maccount.ui.activity.account.MAccountRelatedActivity;
import maccount.ui.activity.account.MAccountVerManagerActivity;
import maccount.ui.activity.account.MAccountVerStateActivity;
import maccount.ui.activity.help.HelpActivity;
import maccount.ui.activity.help.HelpUseInformActivity;
import maccount.ui.activity.phone.MAccountPhoneBindingNewActivity;
import maccount.ui.activity.phone.MAccountPhoneBindingOldActivity;
import maccount.ui.activity.pwd.MAccountPwdForgetActivity;
import maccount.ui.activity.pwd.MAccountPwdForgetRestActivity;
import maccount.ui.activity.pwd.MAccountPwdVerificationActivity;
import modulebase.ui.activity.App;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.down.VerificationCodeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        // Only the server is started; each test reaches its own logged-in state.
        AppRunner.startServer();
    }

    /**
     * The custom input views hold their EditText as the first child of the given layout.
     */
    private static void type(Activity activity, int layoutId, String text) {
        ((EditText) ((ViewGroup) activity.findViewById(layoutId)).getChildAt(0)).setText(text);
    }

    @Test
    public void theAccountTabShowsTheDoctorAndOpensEachOfItsScreens() throws Exception {
        // The tab shows the logged-in doctor's name and hospital.
        Activity home = StartTest.mineTab("13800000001");
        assertEquals("张明", ((TextView) home.findViewById(R.id.mine_doc_name_tv)).getText().toString());
        assertEquals("市第一人民医院", ((TextView) home.findViewById(R.id.mine_hos_name_tv)).getText().toString());
        // Each row holds a view id, the activity class it must open, and the expected arg0 extra.
        // Two help entries open the same class and differ only by that extra.
        Object[][] rows = {{R.id.mine_account_tv, MAccountRelatedActivity.class, null},
                {R.id.mine_verify_tv, MAccountVerManagerActivity.class, null},
                {R.id.mine_ver_state_tv, MAccountVerStateActivity.class, "d1001"},
                {R.id.mine_income_tv, MAccountPwdVerificationActivity.class, null},
                {R.id.mine_about_tv, HelpActivity.class, "1"},
                {R.id.mine_guide_tv, HelpActivity.class, "2"},
                {R.id.mine_use_tv, HelpUseInformActivity.class, null}};
        for (Object[] row : rows) {
            home.findViewById((Integer) row[0]).performClick();
            Activity screen = AppRunner.openNext();
            assertEquals(row[1], screen.getClass());
            // getStringExtra returns null when the extra is absent, so the null rows assert that
            // no arg0 was passed.
            assertEquals(row[2], screen.getIntent().getStringExtra("arg0"));
        }
    }

    @Test
    public void aForgottenPasswordIsResetFromTheLoginScreenAndTheNewOneLogsIn() throws Exception {
        MAccountLoginActivity login = StartTest.startToLogin();
        login.findViewById(R.id.login_forget_pwd_tv).performClick();
        MAccountPwdForgetActivity forget = (MAccountPwdForgetActivity) AppRunner.openNext();
        ((EditText) forget.findViewById(R.id.phone_new_et)).setText("13800000001");
        VerificationCodeView code = (VerificationCodeView) forget.findViewById(R.id.code_vc);
        code.performClick();
        AppRunner.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) forget.findViewById(R.id.phone_code_et)).setText(AppRunner.captchaCode(code.getCodeCid()));
        forget.findViewById(R.id.phone_next_tv).performClick();
        // The forget screen finishes on a correct code and starts the reset screen.
        AppRunner.waitFor(forget::isFinishing);

        MAccountPwdForgetRestActivity reset = (MAccountPwdForgetRestActivity) AppRunner.openNext();
        type(reset, R.id.phone_view, "abc12345");
        type(reset, R.id.pwd_view, "abc12345");
        reset.findViewById(R.id.next_tv).performClick();
        // After the reset, MainActivity starts already finishing and the login screen follows, so
        // the new password has to be typed to get back in.
        Activity main = AppRunner.openStarted();
        assertTrue(main instanceof MainActivity && main.isFinishing());
        MAccountLoginActivity again = (MAccountLoginActivity) AppRunner.openNext();
        StartTest.login(again, "13800000001", "abc12345");
        AppRunner.waitFor(again::isFinishing);
        // Logging in with the new password finishes the login screen and starts MainActivity.
        assertTrue(AppRunner.openNext() instanceof MainActivity);
    }

    @Test
    public void thePhoneChangeSendsACodeToTheOldNumberAndBindsTheNewOne() throws Exception {
        StartTest.mineTab("13800000001").findViewById(R.id.mine_account_tv).performClick();
        // The related-account screen's phone entry starts the check on the old number.
        AppRunner.openNext().findViewById(R.id.account_phone_tv).performClick();
        MAccountPhoneBindingOldActivity old = (MAccountPhoneBindingOldActivity) AppRunner.openNext();
        VerificationCodeView oldCode = (VerificationCodeView) old.findViewById(R.id.code_vc);
        oldCode.performClick();
        AppRunner.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) old.findViewById(R.id.phone_code_et)).setText(AppRunner.captchaCode(oldCode.getCodeCid()));
        old.findViewById(R.id.phone_next_tv).performClick();

        // A correct code for the old number starts the screen for the new one.
        MAccountPhoneBindingNewActivity fresh = (MAccountPhoneBindingNewActivity) AppRunner.openStarted();
        // Clears the earlier sent toast, so the wait below matches only the toast for the new
        // number.
        ShadowToast.reset();
        ((EditText) fresh.findViewById(R.id.phone_new_et)).setText("13900000009");
        VerificationCodeView newCode = (VerificationCodeView) fresh.findViewById(R.id.code_vc);
        newCode.performClick();
        AppRunner.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) fresh.findViewById(R.id.phone_code_et)).setText(AppRunner.captchaCode(newCode.getCodeCid()));
        fresh.findViewById(R.id.phone_next_tv).performClick();
        assertTrue(AppRunner.openStarted() instanceof MAccountOperationSuccessActivity);
        // The application's cached doctor must carry the new number once binding succeeds.
        assertEquals("13900000009", ((App) RuntimeEnvironment.getApplication()).getUserDoc().docMobile);
    }

    @Test
    public void aWrongSmsCodeKeepsThePasswordScreen() throws Exception {
        MAccountPwdForgetActivity forget = AppRunner.open(MAccountPwdForgetActivity.class, new Intent().putExtra("arg0", "1"));
        ((EditText) forget.findViewById(R.id.phone_new_et)).setText("13800000003");
        forget.findViewById(R.id.code_vc).performClick();
        // Waits for any toast from the send. The code is not read, and the typed value does not
        // match it.
        AppRunner.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        ((EditText) forget.findViewById(R.id.phone_code_et)).setText("000000x");
        forget.findViewById(R.id.phone_next_tv).performClick();
        AppRunner.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
    }

    @Test
    public void helpListsTheAboutPagesAndOpensOne() throws Exception {
        StartTest.mineTab("13800000001").findViewById(R.id.mine_about_tv).performClick();
        HelpActivity help = (HelpActivity) AppRunner.openNext();
        ListView list = (ListView) help.findViewById(R.id.lv);
        // Waits for the list to fill; then exactly two pages must be listed.
        AppRunner.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        // Tapping the first page opens a web screen. Its bean extra must be an MBaseWeb of type 2
        // whose HTML is checked.
        list.performItemClick(null, 0, 0);
        MBaseWebFlyActivity page = (MBaseWebFlyActivity) AppRunner.openStarted();
        MBaseWeb web = (MBaseWeb) page.getIntent().getSerializableExtra("bean");
        assertEquals(2, web.type);
        assertTrue(web.htmlCode.contains("医生"));
    }

    @Test
    public void theUseGuideHeldAsALinkLoadsItsAddress() throws Exception {
        StartTest.mineTab("13800000001").findViewById(R.id.mine_use_tv).performClick();
        WebView web = (WebView) AppRunner.openNext().findViewById(R.id.web_view);
        // The shadow records the URL the WebView was last asked to load. The guide is loaded from
        // a link, not from inline HTML.
        AppRunner.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://help.example.com/use.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void faceLoginIsShownAsTheServerHoldsItAndClosingItSticks() throws Exception {
        Activity home = StartTest.mineTab("13800000001");
        home.findViewById(R.id.mine_verify_tv).performClick();
        MAccountVerManagerActivity face = (MAccountVerManagerActivity) AppRunner.openNext();
        SwitchButton sb = (SwitchButton) face.findViewById(R.id.doc_verify_sb);
        // The switch starts on, as loaded from the server.
        AppRunner.waitFor(sb::isChecked);
        sb.setChecked(false);
        // Calls the screen's dialog callback directly with these arguments instead of tapping a
        // dialog. The switch must then stay off.
        face.onDialogBack(0, 2);
        AppRunner.waitFor(() -> !sb.isChecked());

        // A new instance reloads the setting, so the switch staying off shows the change was
        // stored.
        home.findViewById(R.id.mine_verify_tv).performClick();
        MAccountVerManagerActivity again = (MAccountVerManagerActivity) AppRunner.openNext();
        AppRunner.waitFor(() -> !AppRunner.isLoading(again));
        assertFalse(((SwitchButton) again.findViewById(R.id.doc_verify_sb)).isChecked());
    }

    @Test
    public void theIncomeGateOpensIncomeOnlyForTheRightPassword() throws Exception {
        StartTest.mineTab("13800000001").findViewById(R.id.mine_income_tv).performClick();
        MAccountPwdVerificationActivity gate = (MAccountPwdVerificationActivity) AppRunner.openNext();
        // A wrong seven-digit password gives an error toast and keeps the gate open. The right one
        // then starts income.
        type(gate, R.id.pwd_view, "1234567");
        gate.findViewById(R.id.bar_right_tv).performClick();
        AppRunner.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(gate.isFinishing());
        type(gate, R.id.pwd_view, "123456");
        gate.findViewById(R.id.bar_right_tv).performClick();
        assertTrue(AppRunner.openStarted() instanceof DocIncomeActivity);
    }
}
