package maccount;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.app.AppRunner;
import com.app.ui.activity.MainActivity;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dranodor.ui.activity.income.DocIncomeActivity;
import maccount.ui.activity.account.MAccountOperationSuccessActivity;
import maccount.ui.activity.account.MAccountVerManagerActivity;
import maccount.ui.activity.help.HelpActivity;
import maccount.ui.activity.pwd.MAccountPwdForgetActivity;
import maccount.ui.activity.pwd.MAccountPwdForgetRestActivity;
import maccount.ui.activity.pwd.MAccountPwdVerificationActivity;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.down.VerificationCodeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
    }

    private static void type(Activity activity, int layoutId, String text) {
        ((EditText) ((ViewGroup) activity.findViewById(layoutId)).getChildAt(0)).setText(text);
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCodeAndTheNewOneLogsIn() throws Exception {
        MAccountPwdForgetActivity forget = AppRunner.open(MAccountPwdForgetActivity.class, new Intent().putExtra("arg0", "1"));
        ((EditText) forget.findViewById(R.id.phone_new_et)).setText("13800000003");
        VerificationCodeView code = (VerificationCodeView) forget.findViewById(R.id.code_vc);
        code.performClick();
        AppRunner.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) forget.findViewById(R.id.phone_code_et)).setText(AppRunner.captchaCode(code.getCodeCid()));
        forget.findViewById(R.id.phone_next_tv).performClick();
        AppRunner.waitFor(forget::isFinishing);

        MAccountPwdForgetRestActivity reset = (MAccountPwdForgetRestActivity) AppRunner.openNext();
        type(reset, R.id.phone_view, "abc12345");
        type(reset, R.id.pwd_view, "abc12345");
        reset.findViewById(R.id.next_tv).performClick();
        AppRunner.waitFor(reset::isFinishing);
        AppRunner.login("13800000003", "abc12345");
        assertTrue(modulebase.net.config.EnvironmentUtil.getToken() != null);
    }

    @Test
    public void aWrongSmsCodeKeepsThePasswordScreen() throws Exception {
        MAccountPwdForgetActivity forget = AppRunner.open(MAccountPwdForgetActivity.class, new Intent().putExtra("arg0", "1"));
        ((EditText) forget.findViewById(R.id.phone_new_et)).setText("13800000003");
        forget.findViewById(R.id.code_vc).performClick();
        AppRunner.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        ((EditText) forget.findViewById(R.id.phone_code_et)).setText("000000x");
        forget.findViewById(R.id.phone_next_tv).performClick();
        AppRunner.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
    }

    @Test
    public void helpListsTheAboutPagesAndOpensOne() throws Exception {
        HelpActivity help = AppRunner.open(HelpActivity.class, new Intent().putExtra("arg0", "1"));
        ListView list = (ListView) help.findViewById(R.id.lv);
        AppRunner.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        MBaseWebFlyActivity page = (MBaseWebFlyActivity) AppRunner.openStarted();
        MBaseWeb web = (MBaseWeb) page.getIntent().getSerializableExtra("bean");
        assertEquals(2, web.type);
        assertTrue(web.htmlCode.contains("医生"));
    }

    @Test
    public void faceLoginIsShownAsTheServerHoldsItAndClosingItSticks() throws Exception {
        AppRunner.login("13800000001", "123456");
        MAccountVerManagerActivity face = AppRunner.open(MAccountVerManagerActivity.class, null);
        SwitchButton sb = (SwitchButton) face.findViewById(R.id.doc_verify_sb);
        AppRunner.waitFor(sb::isChecked);
        sb.setChecked(false);
        face.onDialogBack(0, 2);
        AppRunner.waitFor(() -> !sb.isChecked());

        MAccountVerManagerActivity again = AppRunner.open(MAccountVerManagerActivity.class, null);
        AppRunner.waitFor(() -> !AppRunner.isLoading(again));
        assertFalse(((SwitchButton) again.findViewById(R.id.doc_verify_sb)).isChecked());
    }

    @Test
    public void theIncomeGateOpensIncomeOnlyForTheRightPassword() throws Exception {
        AppRunner.login("13800000001", "123456");
        MAccountPwdVerificationActivity gate = AppRunner.open(MAccountPwdVerificationActivity.class, null);
        type(gate, R.id.pwd_view, "1234567");
        gate.findViewById(R.id.bar_right_tv).performClick();
        AppRunner.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(gate.isFinishing());
        type(gate, R.id.pwd_view, "123456");
        gate.findViewById(R.id.bar_right_tv).performClick();
        assertTrue(AppRunner.openStarted() instanceof DocIncomeActivity);
    }
}
