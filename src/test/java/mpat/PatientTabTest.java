/*
 * Runs the patients tab from a real start. Each test starts the server, logs the seeded doctor in
 * through StartTest and taps the patients tab. Screens are then reached by tapping rows and taking
 * whatever activity the app started next from AppRunner.openNext. Nested pages are found by
 * reflection on private fields such as pages, pageAdapter, pagerAdapter and tabViews. They are
 * read with PatientJobsTest's field, listIn and collect helpers, so both classes share those
 * helpers and the seeded data.
 */
package mpat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.AppRunner;
import com.app.StartTest;
import com.app.ui.activity.MainActivity;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import brirolin.ui.activity.details.MDocConsultDetailsActivity;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;
import mpat.ui.activity.chat.ChatActivity;
import mpat.ui.activity.pats.details.PatDetailsActivity;
import mpat.ui.activity.pats.details.PatGroupOptionActivity;
import mpat.ui.activity.pats.details.PatUpdateNicknameActivity;
import mpat.ui.activity.pats.group.GroupManagerActivity;
import mpat.ui.activity.pats.record.consultaion.ConsultationRecordActivity;
import mpat.ui.activity.pats.record.consultaion.MedicalRecordDetailsActivity;
import mpat.ui.activity.pats.record.consultaion.MedicalRecordEditActivity;
import mpat.ui.activity.report.ReportActivity;
import mpat.ui.activity.report.medical.MedicalDetailsActivity;
import mpat.ui.activity.report.medical.MedicalsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patients tab, reached from the app's start: the unread dot, consult details from the
 * records and the outpatient record written there, physical-exam items, the name header and the
 * group order, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientTabTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
    }

    /** Logs the seeded doctor in from the start and opens the patients tab of the home. */
    private static MainActivity patientsTab() throws Exception {
        // StartTest.home returns the home activity reached after logging in with the seeded
        // number, cast here to MainActivity.
        MainActivity home = (MainActivity) StartTest.home("13800000001");
        home.findViewById(com.app.R.id.main_tab_pat_tv).performClick();
        return home;
    }

    /** The patients tab's page (the home's second page). */
    private static MBaseViewPage patientsPage(MainActivity home) throws Exception {
        // The home keeps its tab pages in a private list, and the patients page is the second
        // entry.
        return (MBaseViewPage) ((List<?>) PatientJobsTest.field(home, "pages")).get(1);
    }

    /** The page at the index of the pager that the owner holds under the field's name. */
    private static MBaseViewPage pageOf(Object owner, String adapter, int index) throws Exception {
        // Reads the named MBasePageAdapter field of the owner and returns the page at that index
        // of its pagers list.
        return ((MBasePageAdapter) PatientJobsTest.field(owner, adapter)).pagers.get(index);
    }

    /** Opens the groups tab of the patients page and its group (0) or name (1) list. */
    private static View groupsTab(MainActivity home, int list) throws Exception {
        ((TabLayout) patientsPage(home).findViewById(R.id.view_pager_indicator)).getTabAt(1).select();
        // Tab 1 is selected before its page is read. The online page holds a second pager whose
        // pages match the group and name headers.
        MBaseViewPage online = pageOf(patientsPage(home), "pageAdapter", 1);
        // Clicking a header switches the inner pager, and the same list index picks which page's
        // view is returned.
        online.findViewById(list == 0 ? R.id.group_tv : R.id.name_tv).performClick();
        return pageOf(online, "pagerAdapter", list).getView();
    }

    /** Whether the recent-messages tab of the patients page shows its dot. */
    private static boolean dot(MainActivity home) {
        try {
            // Reads the first tab view from tabViews and then its isPointShow flag. Reflection
            // errors are rethrown as AssertionError, so dot declares no checked exception and can
            // be called inside the waitFor lambdas.
            return (Boolean) PatientJobsTest.field(((Object[]) PatientJobsTest.field(patientsPage(home), "tabViews"))[0], "isPointShow");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The position of the list's row that shows the text, or -1 (rows off screen included). */
    private static int rowOf(ListView lv, String text) {
        // A list with no adapter yet counts as having no rows, giving -1.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            PatientJobsTest.collect(lv.getAdapter().getView(i, null, lv), texts);
            if (texts.contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Waits for the row that shows the text, taps it and opens the screen the app started. */
    private static Activity tapRow(ListView lv, String text) throws Exception {
        // The text is also the assertion message, so a row that never appears is named in the
        // failure. The position is looked up again for the click.
        assertTrue(text, AppRunner.waitFor(() -> rowOf(lv, text) >= 0));
        lv.performItemClick(null, rowOf(lv, text), 0);
        // The activity the row tap started is opened and returned, so callers cast it to the
        // screen they expect.
        return AppRunner.openNext();
    }

    /** The texts of the group rows the recycler's adapter makes, in order. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView rv) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rv, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            PatientJobsTest.collect(holder.itemView, texts);
        }
        return texts;
    }

    /** Opens the patient's details from the name list of the groups tab. */
    private static PatDetailsActivity patient(MainActivity home, String name) throws Exception {
        // Details are reached from the groups tab's name list. The header must be non-empty before
        // returning, so callers can read it at once.
        PatDetailsActivity details = (PatDetailsActivity) tapRow(PatientJobsTest.listIn(groupsTab(home, 1)), name);
        TextView header = (TextView) details.findViewById(R.id.pat_name_tv);
        assertTrue(AppRunner.waitFor(() -> header.getText().length() > 0));
        return details;
    }

    /** Taps the record entry of the consult's more menu and opens what the app started. */
    private static Activity recordOf(MDocConsultDetailsActivity consult) throws Exception {
        // The right bar button opens the more popup, and its record entry is tapped. The tests get
        // the editor while the consult has no record and the record details once one is saved.
        consult.findViewById(R.id.bar_right_tv).performClick();
        ((PopupWindow) PatientJobsTest.field(consult, "choicenessPopup")).getContentView().findViewById(R.id.choice_record_tv).performClick();
        return AppRunner.openNext();
    }

    @Test
    public void theDotShowsForUnreadChatsAndGoesWhenTheyAreRead() throws Exception {
        MainActivity home = patientsTab();
        // The seeded unread chats show the dot as soon as the tab loads.
        assertTrue(AppRunner.waitFor(() -> dot(home)));

        ListView recent = PatientJobsTest.listIn(pageOf(patientsPage(home), "pageAdapter", 0).getView());
        // Opening both unread chats in turn reads them, after which the dot must go.
        for (String name : new String[]{"王叔", "刘洋"}) {
            ChatActivity chat = (ChatActivity) tapRow(recent, name);
            assertTrue(AppRunner.waitFor(() -> AppRunner.texts(chat).contains(name)));
            chat.finish();
        }
        assertTrue(AppRunner.waitFor(() -> !dot(home)));

        // a push for 陈丽's chat, opened from its notification
        Context app = RuntimeEnvironment.getApplication();
        // A follow-message push for chat f2, delivered as UTF-8 bytes through PushManager.
        String data = "{\"type\":\"FOLLOW_MESSAGE\",\"followId\":\"f2\",\"userId\":\"d1001\",\"alertBody\":\"今天血糖正常\"}";
        PushManager.getInstance().deliver(app, data.getBytes(StandardCharsets.UTF_8));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppRunner.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty()));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // Opens the receiver screen with the intent saved inside the notification's content
        // PendingIntent, as a tap would. The new unread message brings the dot back.
        AppRunner.open(com.app.ui.activity.push.PushReceiveActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(AppRunner.waitFor(() -> dot(home)));
    }

    @Test
    public void aConsultRecordOpensItsDetailsWhereTheWrittenRecordIsSavedAndSeen() throws Exception {
        PatDetailsActivity patient = patient(patientsTab(), "王叔");
        patient.findViewById(R.id.recording_tv).performClick();
        ConsultationRecordActivity records = (ConsultationRecordActivity) AppRunner.openNext();
        MDocConsultDetailsActivity consult = (MDocConsultDetailsActivity) tapRow(PatientJobsTest.listIn(records.findViewById(R.id.lv)), "胸闷心悸第2次咨询");
        TextView pat = (TextView) consult.findViewById(R.id.pat_name_tv);
        // The consult header starts with the patient's real name, which shows the consult details
        // have loaded.
        assertTrue(AppRunner.waitFor(() -> pat.getText().toString().startsWith("王建国")));

        MedicalRecordEditActivity edit = (MedicalRecordEditActivity) recordOf(consult);
        edit.findViewById(R.id.ill_diagnose_ll).performClick();
        // The diagnosis picker filters on the typed key. Tapping the match returns it to the
        // editor's diagnosis field.
        Activity diagnoses = AppRunner.openNext();
        ((EditText) diagnoses.findViewById(R.id.key_et)).setText("高血压");
        tapRow(PatientJobsTest.listIn(diagnoses.findViewById(R.id.lv)), "高血压");
        assertTrue(AppRunner.waitFor(() -> "高血压".contentEquals(((TextView) edit.findViewById(R.id.ill_diagnose_tv)).getText())));
        assertTrue(AppRunner.texts(edit).contains("电话：13900000001"));
        // Fills the remaining text fields before saving. The editor finishing is the sign that the
        // save succeeded.
        for (int id : new int[]{R.id.ill_irritability_et, R.id.ill_action_et, R.id.ill_history_et, R.id.ill_past_et,
                R.id.ill_attention_et}) {
            ((EditText) edit.findViewById(id)).setText("无");
        }
        edit.findViewById(R.id.ill_save_tv).performClick();
        assertTrue(AppRunner.waitFor(edit::isFinishing));

        // The same menu entry now opens the record details instead of the editor, because the
        // consult has a record.
        MedicalRecordDetailsActivity record = (MedicalRecordDetailsActivity) recordOf(consult);
        ImageView image = (ImageView) record.findViewById(R.id.iv);
        // A GlideDrawable in the image view shows that the saved record's image was loaded through
        // Glide.
        assertTrue(AppRunner.waitFor(() -> image.getDrawable() instanceof GlideDrawable));

        // the consult opened again knows its record
        record.finish();
        consult.finish();
        MDocConsultDetailsActivity again = (MDocConsultDetailsActivity) tapRow(PatientJobsTest.listIn(records.findViewById(R.id.lv)), "胸闷心悸第2次咨询");
        TextView pat2 = (TextView) again.findViewById(R.id.pat_name_tv);
        assertTrue(AppRunner.waitFor(() -> pat2.getText().toString().startsWith("王建国")));
        assertTrue(recordOf(again) instanceof MedicalRecordDetailsActivity);
    }

    @Test
    public void aPhysicalExamGroupOpensOntoItsItems() throws Exception {
        PatDetailsActivity patient = patient(patientsTab(), "王叔");
        patient.findViewById(R.id.report_tv).performClick();
        ReportActivity report = (ReportActivity) AppRunner.openNext();
        // Waits for loading to end and the patient info block to show before moving on.
        assertTrue(AppRunner.waitFor(() -> !AppRunner.isLoading(report)
                && report.findViewById(R.id.pat_info_ll).getVisibility() == View.VISIBLE));
        report.findViewById(R.id.medical_examination_info_tv).performClick();
        MedicalsActivity medicals = (MedicalsActivity) AppRunner.openNext();
        // The exam list lies inside the view pager, so listIn searches below it.
        MedicalDetailsActivity details = (MedicalDetailsActivity) tapRow(PatientJobsTest.listIn(medicals.findViewById(R.id.view_pager)), "血压偏高；血脂偏高");

        // The details have three tabs, and the third holds the grouped check items.
        assertTrue(AppRunner.waitFor(() -> ((TabLayout) details.findViewById(R.id.view_pager_indicator)).getTabCount() == 3));
        ((TabLayout) details.findViewById(R.id.view_pager_indicator)).getTabAt(2).select();
        assertTrue(AppRunner.waitFor(() -> details.findViewById(R.id.rc_view) != null
                && ((RecyclerView) details.findViewById(R.id.rc_view)).getChildCount() == 1));
        View card = ((RecyclerView) details.findViewById(R.id.rc_view)).getChildAt(0);
        assertTrue(AppRunner.texts(details).contains("一般检查"));
        RecyclerView checks = (RecyclerView) card.findViewById(R.id.chlid_view);
        assertTrue(AppRunner.waitFor(() -> checks.getChildCount() == 1));
        // Expanding the only group card must reveal its items, including the range shown with an
        // upward arrow.
        checks.getChildAt(0).findViewById(R.id.item_group_rl).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(details).contains("收缩压")));
        assertTrue(AppRunner.texts(details).contains("90-139\u2191"));
    }

    @Test
    public void aNewGroupOrderShowsInTheGroupsTab() throws Exception {
        MainActivity home = patientsTab();
        View online = groupsTab(home, 0);
        RecyclerView groups = (RecyclerView) online.findViewById(R.id.recyclerView);
        assertTrue(AppRunner.waitFor(() -> rows(groups).contains("糖尿病")));
        assertTrue(rows(groups).indexOf("高血压") < rows(groups).indexOf("糖尿病"));

        online.findViewById(R.id.edit_group_rl).performClick();
        GroupManagerActivity manager = (GroupManagerActivity) AppRunner.openNext();
        ListView lv = (ListView) manager.findViewById(R.id.lv);
        // Waits for three laid-out rows. Rows are then read by child index, which works only while
        // every row is on screen.
        assertTrue(AppRunner.waitFor(() -> lv.getChildCount() == 3));
        assertEquals("高血压（2）", ((TextView) lv.getChildAt(1).findViewById(R.id.group_name_tv)).getText().toString());
        // Moving the second row down swaps it with the third, so the other group's name appears at
        // index 1.
        lv.getChildAt(1).findViewById(R.id.group_down_tv).performClick();
        assertTrue(AppRunner.waitFor(() -> "糖尿病（2）".equals(((TextView) lv.getChildAt(1).findViewById(R.id.group_name_tv)).getText().toString())));
        // Leaving the manager must make the groups tab show the new order, while the ungrouped row
        // stays first.
        manager.findViewById(R.id.bar_left_tv).performClick();

        assertTrue(AppRunner.waitFor(() -> rows(groups).indexOf("糖尿病") < rows(groups).indexOf("高血压")));
        assertEquals("未分组", rows(groups).get(0));
    }

    /** The count shown beside the group's name in the groups tab. */
    private static String countOf(List<String> rows, String group) {
        // The count is the text right after the group's name in the flattened rows, following
        // collect's order.
        return rows.get(rows.indexOf(group) + 1);
    }

    @Test
    public void aPatientMovedFromUngroupedIntoAGroupIsCountedInThatGroupOnly() throws Exception {
        MainActivity home = patientsTab();
        PatDetailsActivity patient = patient(home, "刘洋");
        patient.findViewById(R.id.set_pat_group_tv).performClick();
        PatGroupOptionActivity option = (PatGroupOptionActivity) AppRunner.openNext();
        ListView lv = PatientJobsTest.listIn(option.getWindow().getDecorView());
        assertTrue(AppRunner.waitFor(() -> rowOf(lv, "高血压") >= 0));
        // The position is counted from the ungrouped row, as in PatientJobsTest.
        lv.performItemClick(null, rowOf(lv, "高血压") - rowOf(lv, "未分组"), 0);
        option.findViewById(R.id.bar_right_tv).performClick();
        assertTrue(AppRunner.waitFor(option::isFinishing));

        RecyclerView groups = (RecyclerView) groupsTab(home, 0).findViewById(R.id.recyclerView);
        // After the move, the target group's count must rise to 3 and the ungrouped count fall to
        // 1, so the patient is counted in one group only.
        assertTrue(AppRunner.waitFor(() -> "3".equals(countOf(rows(groups), "高血压"))));
        assertEquals("1", countOf(rows(groups), "未分组"));
    }

    @Test
    public void clearingARemarkShowsThePatientsName() throws Exception {
        PatDetailsActivity details = patient(patientsTab(), "王叔");
        details.findViewById(R.id.pat_remark_ll).performClick();
        PatUpdateNicknameActivity remark = (PatUpdateNicknameActivity) AppRunner.openNext();
        ((EditText) remark.findViewById(R.id.pat_remark_et)).setText("");
        remark.findViewById(R.id.bar_right_tv).performClick();
        assertTrue(AppRunner.waitFor(remark::isFinishing));
        TextView header = (TextView) details.findViewById(R.id.pat_name_tv);
        assertTrue(AppRunner.waitFor(() -> "王建国".contentEquals(header.getText())));
    }

    @Test
    public void thePatientHeaderShowsTheNameWhenNoRemarkIsSet() throws Exception {
        PatDetailsActivity details = patient(patientsTab(), "陈丽");
        // No wait is needed because patient has already waited for the header text.
        assertEquals("陈丽", ((TextView) details.findViewById(R.id.pat_name_tv)).getText().toString());
    }
}
