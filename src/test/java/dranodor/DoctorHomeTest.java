package dranodor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.AppRunner;
import com.app.ui.activity.MainActivity;
import com.app.ui.activity.push.PushReceiveActivity;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import dranodor.ui.activity.MDocSettingActivity;
import dranodor.ui.activity.article.MDocArtCompileActivity;
import dranodor.ui.activity.article.MDocArtDetailActivity;
import dranodor.ui.activity.article.MDocArticlesActivity;
import modulebase.db.message.MessageManager;
import modulebase.ui.view.RecordTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The doctor's home badges and tiles, and an article with image and audio blocks, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorHomeTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        AppRunner.login("13800000001", "123456");
    }

    /** The home page once the index has come: the reply rate then has its value. */
    private static MainActivity openHome() throws Exception {
        MainActivity home = AppRunner.open(MainActivity.class, null);
        AppRunner.waitFor(() -> AppRunner.texts(home).stream().anyMatch(t -> t.matches("48小时回复率：\\d+%")));
        return home;
    }

    /** Taps a view and returns the class of the screen it started, or null for none. */
    private static String tapAndGetStarted(Activity activity, int id) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what earlier steps started
        }
        activity.findViewById(id).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theIndexCountAndANewConsultPushShowOnTheImageConsultBadge() throws Exception {
        MainActivity home = openHome();
        TextView badge = (TextView) home.findViewById(R.id.unread_image_tv);
        AppRunner.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.unread_continuation_image_tv).getVisibility());

        String push = "{\"type\":\"CONSULT_ISSUE\",\"consultType\":\"ONE2ONEPIC\",\"consultId\":\"c10\",\"userId\":\"d1001\"}";
        AppRunner.open(PushReceiveActivity.class, new Intent().putExtra("data", push));
        AppRunner.waitFor(() -> "2".equals(badge.getText().toString()));
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void switchingExtraSlotsOnInTheSettingsOpensTheirTile() throws Exception {
        MDocSettingActivity settings = AppRunner.open(MDocSettingActivity.class, null);
        AppRunner.waitFor(() -> AppRunner.texts(settings).contains("19.99元"));
        ((SwitchButton) settings.findViewById(R.id.open_plus_sb)).setChecked(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_tv).performClick();
        AppRunner.waitFor(() -> AppRunner.texts(settings).contains("开启后患者可以向您申请加号，需要您同意。"));

        MainActivity home = openHome();
        assertTrue(AppRunner.texts(home).contains("48小时回复率：4%"));
        assertNull(tapAndGetStarted(home, R.id.home_my_team_tv));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) hint.findViewById(R.id.dialog_msg_tv)).getText().toString().contains("没有开通加号管理"));

        ((SwitchButton) settings.findViewById(R.id.open_plus_sb)).setChecked(true);
        AppRunner.waitFor(() -> MessageManager.getLatest().isPlusOpen());
        assertEquals("mplus.ui.activity.PlusManagerActivity", tapAndGetStarted(home, R.id.home_my_team_tv));

        MainActivity again = openHome();
        assertEquals("mplus.ui.activity.PlusManagerActivity", tapAndGetStarted(again, R.id.home_my_team_tv));
        assertEquals("brirolin.ui.activity.MDocConsultPagerActivtity", tapAndGetStarted(again, R.id.home_image_text_tv));
    }

    private static int blocks(MDocArtCompileActivity page) {
        return ((RecyclerView) page.findViewById(R.id.view_rv)).getAdapter().getItemCount();
    }

    @Test
    public void anArticleWithAnImageAndAnAudioBlockIsPublishedAndItsDetailShowsThem() throws Exception {
        MDocArtCompileActivity page = AppRunner.open(MDocArtCompileActivity.class, null);
        ((EditText) page.findViewById(R.id.title_et)).setText("高血压的家庭护理");

        page.findViewById(R.id.add_image_tv).performClick();
        ShadowActivity shadow = shadowOf(page);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(page.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        AppRunner.waitFor(() -> blocks(page) == 2);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordTextView recorder = (RecordTextView) page.findViewById(R.id.add_audio_tv);
        recorder.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        java.lang.reflect.Field path = RecordTextView.class.getDeclaredField("filePath");
        path.setAccessible(true);
        Files.write(Paths.get((String) path.get(recorder)), new byte[]{4, 5, 6});
        Thread.sleep(1500);
        recorder.onTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 0, 0, 0));
        AppRunner.waitFor(() -> blocks(page) == 3);
        assertEquals(3, blocks(page));

        page.findViewById(R.id.bar_right_tv).performClick();
        AppRunner.waitFor(page::isFinishing);

        MDocArticlesActivity list = AppRunner.open(MDocArticlesActivity.class, null);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.view_rv);
        AppRunner.waitFor(() -> AppRunner.texts(list).contains("高血压的家庭护理"));
        rv.getChildAt(0).performClick();
        Activity detail = AppRunner.openNext();
        assertTrue(detail instanceof MDocArtDetailActivity);
        TextView content = (TextView) detail.findViewById(R.id.content_tv);
        AppRunner.waitFor(() -> content.getText().toString().contains("[图片]"));
        assertTrue(content.getText().toString().contains("[图片]"));
        assertTrue(content.getText().toString().contains("[语音] 录音 00:01"));
    }
}
