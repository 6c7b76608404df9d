/*
 * Drives the doctor app through Robolectric from login into the picture, department and video
 * consult lists and their details, asserting what each action changes on screen and in the list
 * tabs. Helpers open a list, find a row by its exact question, open details, and work the 更多 menu
 * and the refusal dialog. Most checks poll with AppRunner.waitFor, because screens update after
 * asynchronous replies. The tests treat tab 0 as new, 1 ongoing, 2 ended and 3 cancelled. The tall
 * Config screen lets RecyclerView bind more rows, and only bound rows can be found.
 */
package brirolin;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.AppRunner;
import com.app.StartTest;
import com.app.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import brirolin.ui.activity.MDocBaseConsultPagerActivity;
import brirolin.ui.activity.MDocConsultEditTagActivity;
import brirolin.ui.activity.details.MDocConsultDetailsActivity;
import brirolin.ui.activity.details.MDocVideoConsultDetailsActivity;
import brirolin.ui.activity.video.ArrangeTimeActivity;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.utils.other.PermissionConst;
import mtxvideo.ui.activity.rtc.RTCActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The doctor's consults (picture, department and video) from the home page: the lists, the details
 * with the question, and what the doctor does with a consult, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ConsultTest {
    /**
     * These are the question texts each test finds its consult by; rowOf matches them exactly
     * against a row's text.
     */
    private static final String HEADACHE = "头晕三天，早上血压160/100";
    private static final String CHEST = "胸闷气短一周，活动后加重";
    private static final String NEW_VIDEO = "血压控制不好，想视频问诊调整用药";
    private static final String ECG = "体检发现心电图异常";

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one begins with AppRunner's server started.
        AppRunner.startServer();
    }

    /**
     * Logs the seeded doctor in on the login screen the app starts with, taps a consult entry of the
     * home page it reaches (going on past the offer to open the service) and opens its list.
     */
    private static Activity openList(int entry) throws Exception {
        Activity home = StartTest.home("13800000001");
        assertTrue(home instanceof MainActivity);
        home.findViewById(entry).performClick();
        // The latest dialog may be left over from an earlier screen, so the offer is only answered
        // while it is still showing. An entry that opens its list directly skips this step.
        Dialog offer = ShadowDialog.getLatestDialog();
        if (offer != null && offer.isShowing()) {
            offer.findViewById(R.id.dialog_left_tv).performClick();
        }
        // Returns the activity the tap started, as AppRunner reports it.
        return AppRunner.openStarted();
    }

    /** The row of a list in the view that shows the question, or null. */
    public static View rowOf(View view, String question) {
        View row = textView(view, question);
        // Climbs from the matching text to the view whose parent is the RecyclerView, which is the
        // item view itself, so a click lands on the row. The result is null when the text is
        // absent or not inside a RecyclerView.
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row;
    }

    private static View textView(View view, String text) {
        // The search is depth-first and the first match in child order wins. The whole text must
        // be equal; containing the question is not enough.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page of the list's tab. */
    private static View page(Activity list, int tab) throws Exception {
        return pager(list, tab).getView();
    }

    @SuppressWarnings("unchecked")
    private static MBaseViewPage pager(Activity list, int tab) throws Exception {
        // The pages live in the private listPager field of MDocBaseConsultPagerActivity and are
        // read by reflection. Renaming that field breaks every helper that works with tabs.
        Field pages = MDocBaseConsultPagerActivity.class.getDeclaredField("listPager");
        pages.setAccessible(true);
        return ((List<MBaseViewPage>) pages.get(list)).get(tab);
    }

    /** Pulls the page of the list's tab down, as the user refreshes it. */
    private static void refresh(Activity list, int tab) throws Exception {
        ((SwipeRefreshLayout.OnRefreshListener) pager(list, tab)).onRefresh();
    }

    /** Selects the tab of the list and waits for the row of the question there (null when it doesn't come). */
    private static View row(Activity list, int tab, String question) throws Exception {
        ((TabLayout) list.findViewById(R.id.view_pager_indicator)).getTabAt(tab).select();
        View page = page(list, tab);
        View[] row = new View[1];
        // The one-element array lets the lambda hand out the row it found. waitFor's result is
        // ignored, so a row that never appears gives null.
        AppRunner.waitFor(() -> (row[0] = rowOf(page, question)) != null);
        return row[0];
    }

    /** Opens the consult from the tab of the list and waits for its details. */
    private static Activity openConsult(Activity list, int tab, String question) throws Exception {
        row(list, tab, question).performClick();
        Activity details = AppRunner.openStarted();
        // The details count as loaded once the patient's name is filled in.
        assertTrue(AppRunner.waitFor(() -> ((TextView) details.findViewById(R.id.pat_name_tv)).getText().length() > 0));
        return details;
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /** Opens the 更多 menu of the details. */
    private static View more(Activity details) {
        details.findViewById(R.id.bar_right_tv).performClick();
        // The menu is a popup window, so its content is taken from the latest popup Robolectric
        // recorded rather than from the activity's views.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void refuse(View refuseButton, String reason) {
        refuseButton.performClick();
        // The reason dialog is the latest one opened by the refuse button's click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reason_et)).setText(reason);
        dialog.findViewById(R.id.reason_confirm_tv).performClick();
    }

    @Test
    public void theDetailsOpenWithThePatientsQuestionAndItsIllnessLeadsToTheTagEditor() throws Exception {
        Activity details = openConsult(openList(R.id.home_image_text_tv), 0, HEADACHE);
        assertTrue(details instanceof MDocConsultDetailsActivity);
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(details).contains(HEADACHE)));
        // The patient's illness is shown alongside the question. Tapping its row opens the tag
        // editor, which receives c1 as arg1.
        assertTrue(AppRunner.texts(details).contains("高血压"));
        details.findViewById(R.id.pat_ill_ll).performClick();
        Activity editor = AppRunner.openStarted();
        assertTrue(editor instanceof MDocConsultEditTagActivity);
        assertEquals("c1", editor.getIntent().getStringExtra("arg1"));
    }

    @Test
    public void acceptingANewConsultOpensTheChatAndMovesItToOngoing() throws Exception {
        Activity list = openList(R.id.home_image_text_tv);
        Activity details = openConsult(list, 0, HEADACHE);
        // Before accepting, the refuse button and the new-consult tip are visible. After
        // accepting, the chat keyboard replaces both buttons and the tip disappears.
        assertTrue(shown(details, R.id.consult_me_refuse_tv) && AppRunner.texts(details).contains("拒绝咨询"));
        assertTrue(shown(details, R.id.cnsult_tips_news_tv));
        details.findViewById(R.id.consult_me_answer_tv).performClick();
        assertTrue(AppRunner.waitFor(() -> shown(details, R.id.chat_key_board_layout)));
        assertFalse(shown(details, R.id.consult_me_answer_tv) || shown(details, R.id.consult_me_refuse_tv));
        assertFalse(shown(details, R.id.cnsult_tips_news_tv));
        // The same question then appears under tab 1.
        assertNotNull(row(list, 1, HEADACHE));
    }

    @Test
    public void aTextReplyIsSentAndKeptWithTheConsult() throws Exception {
        Activity list = openList(R.id.home_image_text_tv);
        Activity details = openConsult(list, 1, CHEST);
        ((EditText) details.findViewById(R.id.chat_et)).setText("请明天来门诊做心电图");
        details.findViewById(R.id.chat_send_tv).performClick();
        // Sending shows in the list row as a reply count ending in 3条回复. Reopening the consult
        // checks that the reply comes back with it.
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(list).stream().anyMatch(t -> t.endsWith("3条回复"))));
        Activity again = openConsult(list, 1, CHEST);
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(again).contains("请明天来门诊做心电图")));
    }

    @Test
    public void aConsultRefusedWithAReasonIsListedAsCancelledWithItsDoctor() throws Exception {
        Activity list = openList(R.id.home_image_text_tv);
        Activity details = openConsult(list, 0, HEADACHE);
        refuse(details.findViewById(R.id.consult_me_refuse_tv), "建议线下就诊");
        assertTrue(AppRunner.waitFor(() -> shown(details, R.id.consult_cancel_tv)));
        View row = row(list, 3, HEADACHE);
        // The cancelled row under tab 3 keeps the department tag 心内科 in its third tag view.
        assertEquals("心内科", ((TextView) row.findViewById(R.id.tag_3_tv)).getText().toString());
        View fresh = page(list, 0);
        // Tab 0's page is polled until the row drops out, because the list updates asynchronously.
        assertTrue(AppRunner.waitFor(() -> rowOf(fresh, HEADACHE) == null));
    }

    @Test
    public void endingAnOngoingConsultMovesItToEnded() throws Exception {
        Activity list = openList(R.id.home_image_text_tv);
        Activity details = openConsult(list, 1, CHEST);
        View complete = more(details).findViewById(R.id.choice_complete_tv);
        complete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        // Confirming with the dialog's right button hides the complete option in the same popup
        // view.
        assertTrue(AppRunner.waitFor(() -> complete.getVisibility() == View.GONE));
        // The test refreshes tabs 2 and 1 itself before checking their rows.
        refresh(list, 2);
        assertNotNull(row(list, 2, CHEST));
        refresh(list, 1);
        View ongoing = page(list, 1);
        assertTrue(AppRunner.waitFor(() -> rowOf(ongoing, CHEST) == null));
    }

    @Test
    public void pullingDownALongConsultLoadsItsOlderMessagesBelowItsQuestion() throws Exception {
        Activity details = openConsult(openList(R.id.home_image_text_tv), 2, ECG);
        // Only the latest messages load at first: message 11 is present and message 1 is not.
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(details).contains("心电图随访第11条")));
        assertFalse(AppRunner.texts(details).contains("心电图随访第1条"));
        ListView lv = details.findViewById(R.id.lv);
        // The list must be at its top for a downward drag to act as a pull.
        lv.setSelection(0);
        AppRunner.waitFor(() -> lv.getFirstVisiblePosition() == 0);
        long now = SystemClock.uptimeMillis();
        // This is a synthetic drag: down at y 100, fifteen moves from 120 to 400 in steps of 20,
        // then up at 400. That is about 300 px down, with event times rising with y so the events
        // arrive in order.
        lv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 100, 0));
        for (int y = 120; y <= 400; y += 20) {
            lv.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 200, 400, 0));
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(details).contains("心电图随访第1条")));
        // Scrolling back to the top after the older messages load shows the question above them.
        lv.setSelection(0);
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(details).contains(ECG)));
    }

    @Test
    public void aConsultSetAsChoiceAndThenUnsetIsLeftUnmarked() throws Exception {
        Activity list = openList(R.id.home_image_text_tv);
        Activity details = openConsult(list, 2, ECG);
        // Setting the consult as 精华 goes through the tag editor, and the editor closing marks
        // success.
        more(details).findViewById(R.id.choice_tag_tv).performClick();
        Activity editor = AppRunner.openStarted();
        ((EditText) editor.findViewById(R.id.tag_et)).setText("心电图解读");
        editor.findViewById(R.id.tag_submit_tv).performClick();
        assertTrue(AppRunner.waitFor(editor::isFinishing));
        // more is called again because each tap shows a new popup; its end option now reads 取消精华.
        View end = more(details).findViewById(R.id.choice_end_tv);
        assertEquals(View.VISIBLE, end.getVisibility());
        assertEquals("取消精华", ((TextView) end).getText().toString());
        end.performClick();
        assertTrue(AppRunner.waitFor(() -> end.getVisibility() == View.GONE));
        // Reopening from the list checks freshly loaded details rather than the old screen: the
        // end option is hidden and the tag option reads 设为精华 again.
        View again = more(openConsult(list, 2, ECG));
        assertEquals(View.GONE, again.findViewById(R.id.choice_end_tv).getVisibility());
        assertEquals("设为精华", ((TextView) again.findViewById(R.id.choice_tag_tv)).getText().toString());
    }

    @Test
    public void aDepartmentConsultIsListedAndClaimedFromItsDetails() throws Exception {
        Activity details = openConsult(openList(R.id.home_image_text_tv), 0, "心慌，心跳快");
        // A department consult shows its own claim button. Claiming opens the chat keyboard and
        // hides that button.
        assertTrue(shown(details, R.id.consult_dept_answer_tv));
        details.findViewById(R.id.consult_dept_answer_tv).performClick();
        assertTrue(AppRunner.waitFor(() -> shown(details, R.id.chat_key_board_layout)));
        assertFalse(shown(details, R.id.consult_dept_answer_tv));
    }

    @Test
    public void aNewVideoConsultIsGivenATimeAndItsRoomEntered() throws Exception {
        // The camera and microphone permissions come from a system dialog Robolectric can't drive: granted as the system would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                PermissionConst.PERMISSIONS[0], PermissionConst.PERMISSIONS[1]);
        Activity details = openConsult(openList(R.id.home_image_video_tv), 0, NEW_VIDEO);
        assertTrue(details instanceof MDocVideoConsultDetailsActivity);
        details.findViewById(R.id.chat_enter_video_iv).performClick();
        ArrangeTimeActivity arrange = (ArrangeTimeActivity) AppRunner.openStarted();
        // Five minutes ahead keeps the chosen time in the future. Date and time are both read from
        // this one Calendar, so near midnight they still agree.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 5);
        arrange.findViewById(R.id.arrange_time_tv).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(soon.get(Calendar.YEAR), soon.get(Calendar.MONTH), soon.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time picker opens only after the date is confirmed, so the test waits for it to
        // become the latest dialog.
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor(() -> ((TextView) arrange.findViewById(R.id.arrange_time_tv)).getText().length() > 0);
        arrange.findViewById(R.id.arrange_submit_tv).performClick();
        assertTrue(AppRunner.waitFor(arrange::isFinishing));
        // Once the time is arranged, the chat shows a notice starting 您已安排视频在. The same button
        // then opens RTCActivity for room 880010.
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(details).stream().anyMatch(t -> t.startsWith("您已安排视频在"))));
        details.findViewById(R.id.chat_enter_video_iv).performClick();
        Activity room = AppRunner.openStarted();
        assertTrue(room instanceof RTCActivity);
        assertTrue(AppRunner.texts(room).contains("房间号：880010"));
    }

    @Test
    public void aNewVideoConsultRefusedWithAReasonShowsAsCancelledAndMovesToCancelled() throws Exception {
        Activity list = openList(R.id.home_image_video_tv);
        Activity details = openConsult(list, 0, NEW_VIDEO);
        // For a new video consult, the state icon acts as the refuse button and opens the reason
        // dialog.
        refuse(details.findViewById(R.id.chat_video_state_iv), "时间排不开");
        assertTrue(AppRunner.waitFor(() -> shown(details, R.id.consult_cancel_tv)));
        assertNotNull(row(list, 3, NEW_VIDEO));
        View fresh = page(list, 0);
        assertTrue(AppRunner.waitFor(() -> rowOf(fresh, NEW_VIDEO) == null));
    }

    @Test
    public void anArrangedVideoConsultIsCancelledBeforeItsTime() throws Exception {
        Activity list = openList(R.id.home_image_video_tv);
        Activity details = openConsult(list, 1, "心衰复诊，约视频看检查结果");
        // An arranged consult is cancelled by a single tap on the state icon, with no reason
        // dialog, and then appears under tab 3.
        details.findViewById(R.id.chat_video_state_iv).performClick();
        assertTrue(AppRunner.waitFor(() -> shown(details, R.id.consult_cancel_tv)));
        assertNotNull(row(list, 3, "心衰复诊，约视频看检查结果"));
    }

    @Test
    public void closingAVideoConsultMovesItToEnded() throws Exception {
        Activity list = openList(R.id.home_image_video_tv);
        Activity details = openConsult(list, 1, "术后复查，想视频沟通");
        // Completing goes through the 更多 menu and its confirmation dialog, as for picture
        // consults, and the consult then appears under tab 2.
        more(details).findViewById(R.id.choice_complete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        assertNotNull(row(list, 2, "术后复查，想视频沟通"));
    }
}
