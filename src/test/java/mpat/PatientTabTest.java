package mpat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.AppRunner;
import com.app.ui.activity.MainActivity;
import com.app.ui.getui.PushVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import brirolin.ui.activity.details.MDocConsultDetailsActivity;
import modulebase.ui.bean.MedicalRecordBean;
import modulebase.ui.event.OrderChangeEvent;

import mpat.db.ChatLastManager;
import mpat.ui.activity.chat.ChatActivity;
import mpat.ui.activity.pats.details.PatDetailsActivity;
import mpat.ui.activity.pats.group.GroupManagerActivity;
import mpat.ui.activity.pats.record.consultaion.ConsultationRecordActivity;
import mpat.ui.activity.pats.record.consultaion.MedicalRecordDetailsActivity;
import mpat.ui.activity.pats.record.consultaion.MedicalRecordEditActivity;
import mpat.ui.activity.report.medical.MedicalDetailsActivity;
import mpat.net.res.report.medical.MedicalRes;
import mpat.ui.page.home.online.PatGroupPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patients tab: the unread dot, consult details from the records, the written outpatient
 * record, physical-exam items, the name header and the group order, through their screens
 * against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientTabTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        AppRunner.login("13800000001", "123456");
    }

    /** Whether the recent-messages tab of the patients page shows its dot. */
    private static boolean dot(MainActivity main) {
        try {
            Object page = ((List<?>) PatientJobsTest.field(main, "pages")).get(1);
            return (Boolean) PatientJobsTest.field(((Object[]) PatientJobsTest.field(page, "tabViews"))[0], "isPointShow");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theDotShowsForUnreadChatsAndGoesWhenTheyAreRead() throws Exception {
        MainActivity main = AppRunner.open(MainActivity.class, null);
        main.findViewById(com.app.R.id.main_tab_pat_tv).performClick();
        assertTrue(AppRunner.waitFor(() -> dot(main)));

        for (String followId : new String[]{"f1", "f3"}) {
            ChatActivity chat = AppRunner.open(ChatActivity.class, new Intent().putExtra("arg0", followId));
            assertTrue(AppRunner.waitFor(() -> ChatLastManager.findChatLast(followId).getUnreadCount() == 0));
            chat.finish();
        }
        assertTrue(AppRunner.waitFor(() -> !dot(main)));

        PushVo push = new PushVo();
        push.type = "FOLLOW_MESSAGE";
        push.followId = "f2";
        push.alertBody = "今天血糖正常";
        push.getRefreshClass();
        assertTrue(AppRunner.waitFor(() -> dot(main)));
    }

    @Test
    public void aConsultRecordOpensItsDetails() throws Exception {
        ConsultationRecordActivity records = AppRunner.open(ConsultationRecordActivity.class,
                new Intent().putExtra("arg0", "u2"));
        ListView lv = PatientJobsTest.listIn(records.findViewById(R.id.lv));
        assertTrue(AppRunner.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
        lv.performItemClick(null, 1, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MDocConsultDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pc20", next.getStringExtra("arg0"));

        Activity details = Robolectric.buildActivity(MDocConsultDetailsActivity.class, next)
                .create().start().postCreate(null).resume().get();
        TextView pat = (TextView) details.findViewById(R.id.pat_name_tv);
        assertTrue(AppRunner.waitFor(() -> pat.getText().toString().startsWith("陈丽")));
    }

    @Test
    public void aWrittenRecordIsSeenAfterwards() throws Exception {
        MedicalRecordBean bean = new MedicalRecordBean();
        bean.conId = "pc2";
        bean.patName = "王建国";
        bean.illTime = new Date();
        MedicalRecordEditActivity edit = AppRunner.open(MedicalRecordEditActivity.class,
                new Intent().putExtra("bean", bean));
        OrderChangeEvent event = new OrderChangeEvent();
        event.setTargets(new String[]{"MedicalRecordEditActivity"});
        event.type = 2;
        event.name = "冠心病";
        event.code = "I25";
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
        for (int id : new int[]{R.id.ill_irritability_et, R.id.ill_action_et, R.id.ill_history_et, R.id.ill_past_et,
                R.id.ill_attention_et}) {
            ((android.widget.EditText) edit.findViewById(id)).setText("无");
        }
        edit.findViewById(R.id.ill_save_tv).performClick();
        assertTrue(AppRunner.waitFor(edit::isFinishing));

        MedicalRecordDetailsActivity details = AppRunner.open(MedicalRecordDetailsActivity.class,
                new Intent().putExtra("arg0", "pc2"));
        android.widget.ImageView image = (android.widget.ImageView) details.findViewById(R.id.iv);
        assertTrue(AppRunner.waitFor(() -> image.getDrawable() instanceof com.bumptech.glide.load.resource.drawable.GlideDrawable));
    }

    @Test
    public void aPhysicalExamGroupOpensOntoItsItems() throws Exception {
        MedicalRes exam = new MedicalRes();
        exam.checkcode = "T2001";
        MedicalDetailsActivity details = AppRunner.open(MedicalDetailsActivity.class,
                new Intent().putExtra("bean", exam).putExtra("arg0", "h1"));
        assertTrue(AppRunner.waitFor(() -> ((ViewPager) details.findViewById(R.id.view_pager)).getAdapter() != null));
        ((android.support.design.widget.TabLayout) details.findViewById(R.id.view_pager_indicator)).getTabAt(2).select();
        assertTrue(AppRunner.waitFor(() -> details.findViewById(R.id.rc_view) != null
                && ((RecyclerView) details.findViewById(R.id.rc_view)).getAdapter().getItemCount() == 1));
        RecyclerView cards = (RecyclerView) details.findViewById(R.id.rc_view);
        assertTrue(AppRunner.waitFor(() -> cards.getChildCount() == 1));
        android.view.View card = cards.getChildAt(0);
        assertTrue(AppRunner.texts(details).contains("一般检查"));
        RecyclerView checks = (RecyclerView) card.findViewById(R.id.chlid_view);
        assertTrue(AppRunner.waitFor(() -> checks.getChildCount() == 1));
        checks.getChildAt(0).findViewById(R.id.item_group_rl).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(details).contains("收缩压")));
        assertTrue(AppRunner.texts(details).contains("90-139\u2191"));
    }

    @Test
    public void aNewGroupOrderShowsInTheGroupsTab() throws Exception {
        PatientJobsTest.PageHostActivity home = PatientJobsTest.host(PatGroupPager::new);
        RecyclerView groups = (RecyclerView) home.findViewById(R.id.recyclerView);
        assertTrue(AppRunner.waitFor(() -> PatientJobsTest.rows(groups).contains("糖尿病")));
        assertTrue(PatientJobsTest.rows(groups).indexOf("高血压") < PatientJobsTest.rows(groups).indexOf("糖尿病"));

        home.findViewById(R.id.edit_group_rl).performClick();
        GroupManagerActivity manager = (GroupManagerActivity) AppRunner.openNext();
        ListView lv = (ListView) manager.findViewById(R.id.lv);
        android.view.View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("高血压（2）", ((TextView) row.findViewById(R.id.group_name_tv)).getText().toString());
        row.findViewById(R.id.group_down_tv).performClick();
        assertEquals("糖尿病（2）", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.group_name_tv))
                .getText().toString());

        List<String> rows = PatientJobsTest.rows(groups);
        assertEquals("未分组", rows.get(0));
        assertTrue(rows.indexOf("糖尿病") < rows.indexOf("高血压"));
    }

    @Test
    public void thePatientHeaderShowsTheNameWhenNoRemarkIsSet() throws Exception {
        PatDetailsActivity details = AppRunner.open(PatDetailsActivity.class,
                new Intent().putExtra("arg0", "2").putExtra("arg1", "f2"));
        TextView header = (TextView) details.findViewById(R.id.pat_name_tv);
        assertTrue(AppRunner.waitFor(() -> "陈丽".contentEquals(header.getText())));
    }
}
