/*
 * Drives the patient screens end to end under Robolectric, after the test server is started and
 * the seeded doctor logged in before each test. Screens open through AppRunner, and their content
 * is read by walking view trees. listIn and findRefresh return the first ListView or
 * SwipeRefreshLayout found depth first. rows and collect gather the visible, non-empty texts of
 * every adapter row, including rows never laid out. Pages that normally live in the home screen
 * are hosted by PageHostActivity, which reads its page factory from a static field that host sets
 * just before opening it. Private listeners and fields are reached by reflection to fire
 * refreshes, over-scrolls and popups as a user would.
 */
package mpat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.pages.MBaseViewPage;
import mpat.ui.activity.chat.ChatActivity;
import mpat.ui.activity.pats.details.PatDetailsActivity;
import mpat.ui.activity.pats.details.PatGroupOptionActivity;
import mpat.ui.activity.pats.details.PatListActivity;
import mpat.ui.activity.pats.details.PatSearchActivity;
import mpat.ui.activity.pats.record.consultaion.ConsultationRecordActivity;
import mpat.ui.page.home.FollowPage;
import mpat.ui.page.home.online.PatGroupPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patient jobs (follow-up chat, recent messages, groups, patient list, details, search,
 * consult records, outpatient record) run through their screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientJobsTest {

    /** Holds one of the part's pages, as the home screen does. */
    public static class PageHostActivity extends MBaseNormalBar {
        /**
         * Written by host and read in onCreate. Being static, it holds only the last factory
         * given, so each open must follow its own host call.
         */
        static java.util.function.Function<Activity, MBaseViewPage> next;
        MBaseViewPage page;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The page is built with this activity as its owner, and its view becomes the only
            // child of a plain FrameLayout.
            page = next.apply(this);
            FrameLayout root = new FrameLayout(this);
            root.addView(page.getView());
            setContentView(root);
        }
    }

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        AppRunner.login("13800000001", "123456");
    }

    /**
     * Each string goes under arg0, arg1 and so on, in order. For example, args("2", "f2") sets
     * arg0 to "2" and arg1 to "f2". With no arguments the intent has no extras.
     */
    private static Intent args(String... args) {
        Intent intent = new Intent();
        for (int i = 0; i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        return intent;
    }

    /** The texts of every row the adapter makes (rows off screen included). */
    private static List<String> rows(ListAdapter adapter, ViewGroup parent) {
        List<String> texts = new ArrayList<>();
        // A list whose adapter is still null reads as empty instead of throwing, so a waited
        // condition can be checked before loading ends.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each position, so every
            // row is read even if the ListView never laid it out.
            collect(adapter.getView(i, null, parent), texts);
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    static List<String> rows(RecyclerView rv) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creates and binds a holder per position directly, with no layout pass, so items off
            // screen count too. Unlike the ListView overload, this one needs the adapter to be set
            // already.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rv, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            collect(holder.itemView, texts);
        }
        return texts;
    }

    static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so text inside a
        // GONE container never counts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out, so a blank label does not add an entry that would shift
        // the indexes the tests compare.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are visited depth first in child order, so texts come out in view order. The
        // indexOf comparisons in the tests rely on this.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Returns the first ListView found depth first, the view itself included, or null when the
     * tree has none.
     */
    static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView lv = listIn(((ViewGroup) view).getChildAt(i));
                if (lv != null) {
                    return lv;
                }
            }
        }
        return null;
    }

    private static List<String> listRows(View root) {
        ListView lv = listIn(root);
        // listIn must find a ListView here; otherwise lv is null and getAdapter throws
        // NullPointerException.
        return rows(lv.getAdapter(), lv);
    }

    /** Pulls the list down, as the user refreshes it. */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Reads SwipeRefreshLayout's private mListener and calls onRefresh directly, running the
        // screen's refresh without a gesture. If no listener was set, the cast value is null and
        // the call throws.
        java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
    }

    /** Pulls on past the top of a list that loads older rows there. */
    private static void pullDownAtTop(ListView lv) throws Exception {
        // Calls the protected overScrollBy with a deltaY of -30 and isTouchEvent true, as a drag
        // past the top would. getDeclaredMethod searches only the list's own runtime class, so
        // that class must declare this method itself.
        java.lang.reflect.Method m = lv.getClass().getDeclaredMethod("overScrollBy", int.class, int.class, int.class,
                int.class, int.class, int.class, int.class, int.class, boolean.class);
        m.setAccessible(true);
        m.invoke(lv, 0, -30, 0, 0, 0, 0, 0, 0, true);
    }

    private static Intent nextStarted() {
        // Takes the next intent recorded by the application's shadow, so each call consumes one
        // started activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static PageHostActivity host(java.util.function.Function<Activity, MBaseViewPage> page) {
        // Set before opening because PageHostActivity.onCreate reads it. The activity opens with a
        // null intent.
        PageHostActivity.next = page;
        return AppRunner.open(PageHostActivity.class, null);
    }

    /** Loads the doctor's groups and patients into the local store, as the patient list's refresh does. */
    private static PatListActivity syncPatients() throws Exception {
        PatListActivity list = AppRunner.open(PatListActivity.class, null);
        // The refresh is fired by hand, and the wait for a seeded patient's row shows that groups
        // and patients reached the list.
        pullToRefresh(findRefresh(list.getWindow().getDecorView()));
        assertTrue(AppRunner.waitFor(() -> listRows(list.getWindow().getDecorView()).contains("王叔")));
        return list;
    }

    private static SwipeRefreshLayout findRefresh(View view) {
        if (view instanceof SwipeRefreshLayout) {
            return (SwipeRefreshLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SwipeRefreshLayout l = findRefresh(((ViewGroup) view).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    // ---------- jobs ----------

    @Test
    public void chatShowsTheConversationAndASentMessageIsStored() throws Exception {
        ChatActivity chat = AppRunner.open(ChatActivity.class, args("f1"));
        View root = chat.getWindow().getDecorView();
        // Waits for a seeded message before typing, so the send goes into a loaded conversation.
        assertTrue(AppRunner.waitFor(() -> listRows(root).contains("需要加药吗？")));
        assertTrue(AppRunner.texts(chat).contains("王叔"));

        ((EditText) chat.findViewById(R.id.chat_et)).setText("明天来门诊复查");
        chat.findViewById(R.id.chat_send_tv).performClick();
        // The pending-send label must disappear before the sent text is checked, marking the send
        // as finished.
        assertTrue(AppRunner.waitFor(() -> !listRows(root).contains("发送中")));
        assertTrue(listRows(root).contains("明天来门诊复查"));
        chat.finish();

        // A fresh screen for the same follow id reloads the chat. The sent text appearing after
        // the older seeded message shows it was stored in order.
        ChatActivity again = AppRunner.open(ChatActivity.class, args("f1"));
        View root2 = again.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> listRows(root2).contains("明天来门诊复查")));
        List<String> rows = listRows(root2);
        assertTrue(rows.indexOf("需要加药吗？") < rows.indexOf("明天来门诊复查"));
    }

    @Test
    public void aRetractedMessageLeavesTheConversation() throws Exception {
        ChatActivity chat = AppRunner.open(ChatActivity.class, args("f3"));
        // The ListView is found once and reused, so each later check reads the same list's current
        // adapter.
        ListView lv = listIn(chat.getWindow().getDecorView());
        assertTrue(AppRunner.waitFor(() -> rows(lv.getAdapter(), lv).contains("复查结果出来了")));
        ((EditText) chat.findViewById(R.id.chat_et)).setText("发错了");
        chat.findViewById(R.id.chat_send_tv).performClick();
        assertTrue(AppRunner.waitFor(() -> !rows(lv.getAdapter(), lv).contains("发送中")));

        // lastRow skips footers, so this is the newest message row, the one just sent. getView
        // builds a detached copy, and its long click still reaches the chat's handler.
        View item = lv.getAdapter().getView(lastRow(lv), null, lv);
        item.findViewById(R.id.right_tv).performLongClick();
        // The menu and the confirm popup are read from the activity's private fields. The menu's
        // second child is the entry that leads to the retract confirmation.
        android.widget.PopupWindow menu = (android.widget.PopupWindow) field(chat, "menuPopup");
        ((ViewGroup) menu.getContentView()).getChildAt(1).performClick();
        android.widget.PopupWindow confirm = (android.widget.PopupWindow) field(chat, "popupMsgBack");
        confirm.getContentView().findViewById(R.id.msg_back_tv).performClick();

        // The retracted text must vanish while the earlier message stays.
        assertTrue(AppRunner.waitFor(() -> !rows(lv.getAdapter(), lv).contains("发错了")));
        assertTrue(rows(lv.getAdapter(), lv).contains("复查结果出来了"));
    }

    @Test
    public void aPhotoTakenWhileTheChatWasRecreatedIsStillSent() throws Exception {
        // A controller is used instead of AppRunner.open so that the same activity can be
        // recreated later.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, args("f1")).setup();
        assertTrue(AppRunner.waitFor(() -> listRows(controller.get().getWindow().getDecorView()).contains("需要加药吗？")));
        controller.get().findViewById(R.id.fun_type_1_tv).performClick();
        // The tap records a camera intent. The photo path is rebuilt from the last segment of its
        // EXTRA_OUTPUT under the app's files/photo directory.
        android.net.Uri output = nextStarted().getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.io.File photo = new java.io.File(new java.io.File(controller.get().getFilesDir(), "photo"), output.getLastPathSegment());
        // The system closes the chat while the camera app is in front, and the camera saves the photo.
        controller.recreate();
        ChatActivity chat = controller.get();
        ListView lv = listIn(chat.getWindow().getDecorView());
        assertTrue(AppRunner.waitFor(() -> rows(lv.getAdapter(), lv).contains("需要加药吗？")));
        // The count is taken after the recreated screen has reloaded, so the later check looks for
        // exactly one new row.
        int before = lv.getAdapter().getCount();
        // The file is written only after recreation, as the camera would, with three arbitrary
        // bytes. The result reaches the new instance with null data, so the screen has to find the
        // photo without the result intent.
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(chat).callOnActivityResult(modulebase.util.photo.PhotoManager.REQUEST_CAMERA, Activity.RESULT_OK, null);
        assertTrue(AppRunner.waitFor(() -> lv.getAdapter().getCount() == before + 1));
    }

    private static int lastRow(ListView lv) {
        // Subtracts the footers from the adapter count to give the last message row. For example,
        // with 10 messages and one footer, 11 - 1 - 1 = 9. Headers are not subtracted.
        return lv.getAdapter().getCount() - 1 - lv.getFooterViewsCount();
    }

    static Object field(Object owner, String name) throws Exception {
        // Walks up from the runtime class because getDeclaredField sees only one class's own
        // fields, so fields declared in a base class are found. The nearest declaration wins when
        // a name repeats.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    @Test
    public void chatLoadsOlderMessagesPageByPage() throws Exception {
        ChatActivity chat = AppRunner.open(ChatActivity.class, args("f2"));
        View root = chat.getWindow().getDecorView();
        // Only the newest page loads first, so the 25th day shows and the 1st does not.
        assertTrue(AppRunner.waitFor(() -> listRows(root).contains("血糖记录第25天")));
        assertFalse(listRows(root).contains("血糖记录第1天"));

        // Over-scrolling at the top asks for older rows. Afterwards all 25 entries must appear
        // exactly once, in ascending order.
        pullDownAtTop(listIn(root));
        assertTrue(AppRunner.waitFor(() -> listRows(root).contains("血糖记录第1天")));
        List<String> rows = listRows(root);
        assertTrue(rows.indexOf("血糖记录第5天") < rows.indexOf("血糖记录第6天"));
        assertEquals(25, rows.stream().filter(t -> t.startsWith("血糖记录")).count());
    }

    @Test
    public void recentMessagesListTheLatestChatsAndOpenOne() throws Exception {
        // FollowPage is hosted with a change listener that does nothing.
        PageHostActivity home = host(a -> new FollowPage(a, hasChange -> {
        }));
        View root = home.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> listRows(root).contains("王叔")));
        List<String> rows = listRows(root);
        // f1's last message is the newest, f3 the next; the nurse's patient is not the doctor's
        assertTrue(rows.indexOf("王叔") < rows.indexOf("刘洋"));
        assertTrue(rows.contains("需要加药吗？"));
        assertFalse(rows.contains("周婷"));

        ListView lv = listIn(root);
        // With a null view, performItemClick only calls the item listener, at the position found
        // by text.
        lv.performItemClick(null, positionOf(lv, "王叔"), 0);
        Intent next = nextStarted();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("f1", next.getStringExtra("arg0"));
    }

    @Test
    public void aStarSetInDetailsShowsOnTheRecentChat() throws Exception {
        PageHostActivity home = host(a -> new FollowPage(a, hasChange -> {
        }));
        ListView lv = listIn(home.getWindow().getDecorView());
        assertTrue(AppRunner.waitFor(() -> rows(lv.getAdapter(), lv).contains("陈丽")));
        PatDetailsActivity details = AppRunner.open(PatDetailsActivity.class, args("2", "f2"));
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(details).contains("姓名:陈丽")));
        // The star toggled in details must reach the recent-chat list that is already showing,
        // without reopening it. The row is rebuilt by position on every check, so the current data
        // is read.
        details.findViewById(R.id.check_switch_view).performClick();
        assertTrue(AppRunner.waitFor(() -> {
            List<String> row = new ArrayList<>();
            collect(lv.getAdapter().getView(positionOf(lv, "陈丽"), null, lv), row);
            return row.contains("VIP");
        }));
    }

    /**
     * Returns the first position whose rebuilt row shows the text, or -1.
     */
    private static int positionOf(ListView lv, String text) {
        ListAdapter adapter = lv.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(adapter.getView(i, null, lv), texts);
            if (texts.contains(text)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void groupPageShowsGroupsAndAddsOne() throws Exception {
        // The constructor reference fits the Function host expects, taking the hosting activity.
        PageHostActivity home = host(PatGroupPager::new);
        RecyclerView rv = (RecyclerView) home.findViewById(R.id.recyclerView);
        assertTrue(AppRunner.waitFor(() -> rows(rv).contains("糖尿病")));
        List<String> rows = rows(rv);
        // Rows flatten each group's texts in order, so the first group's name sits at index 0 and
        // its patient count at index 1.
        assertEquals("未分组", rows.get(0));
        assertEquals("2", rows.get(1));
        assertTrue(rows.contains("高血压"));

        home.findViewById(R.id.add_group_rl).performClick();
        // The latest dialog is the one the add button just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_name_et)).setText("冠心病");
        dialog.findViewById(R.id.dialog_ok_tv).performClick();
        assertTrue(AppRunner.waitFor(() -> rows(rv).contains("冠心病")));

        // the server kept it: a fresh sync of an emptied local store brings it back
        mpat.db.PatGroupManager.clearGroups();
        home.finish();
        // A new host replaces the static factory and syncs into the store that was just emptied.
        PageHostActivity again = host(PatGroupPager::new);
        RecyclerView rv2 = (RecyclerView) again.findViewById(R.id.recyclerView);
        assertTrue(AppRunner.waitFor(() -> rows(rv2).contains("冠心病")));
    }

    @Test
    public void patientListShowsTheFollowedPatientsAndOpensDetails() throws Exception {
        PatListActivity list = syncPatients();
        List<String> rows = listRows(list.getWindow().getDecorView());
        assertTrue(rows.contains("星标患者"));
        assertTrue(rows.contains("陈丽"));
        assertFalse(rows.contains("周婷"));
        // The header row's total comes before any patient row, at index 0.
        assertEquals("共5位患者", rows.get(0));

        ListView lv = listIn(list.getWindow().getDecorView());
        // Position 1 is the first row after the header, and it must open the screen with arg0 "2".
        lv.performItemClick(null, 1, 0);
        Intent next = nextStarted();
        assertEquals(PatDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("arg0"));
    }

    @Test
    public void detailsShowThePatientAndTheStarIsStored() throws Exception {
        syncPatients();
        // Uses the same two extras that the search passes to details: arg0 and then the follow id
        // in arg1.
        PatDetailsActivity details = AppRunner.open(PatDetailsActivity.class, args("2", "f2"));
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(details).contains("姓名:陈丽")));
        List<String> texts = AppRunner.texts(details);
        assertTrue(texts.contains("高血压,糖尿病"));
        assertTrue(texts.contains("13900000002"));

        details.findViewById(R.id.check_switch_view).performClick();
        // A fresh screen must show the VIP label, so the star must have been kept beyond the first
        // screen.
        PatDetailsActivity again = AppRunner.open(PatDetailsActivity.class, args("2", "f2"));
        assertTrue(AppRunner.waitFor(() -> again.findViewById(R.id.pat_vip_tv).getVisibility() == View.VISIBLE));
    }

    @Test
    public void anotherDoctorsPatientIsNotShown() throws Exception {
        PatDetailsActivity details = AppRunner.open(PatDetailsActivity.class, args("2", "f9"));
        // The toast text is the only sign of the refusal, and the other doctor's patient's name
        // must not appear.
        assertTrue(AppRunner.waitFor(() -> "患者不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertFalse(AppRunner.texts(details).contains("姓名:周婷"));
    }

    @Test
    public void groupChoiceOfAPatientIsSaved() throws Exception {
        syncPatients();
        PatGroupOptionActivity option = AppRunner.open(PatGroupOptionActivity.class, args("u3"));
        ListView lv = listIn(option.getWindow().getDecorView());
        assertTrue(AppRunner.waitFor(() -> rows(lv.getAdapter(), lv).contains("高血压")));
        List<String> rows = rows(lv.getAdapter(), lv);
        // Item positions are counted from the ungrouped row, so the position is the distance
        // between the two texts in the flattened list. This holds only while each earlier row
        // gives one text.
        lv.performItemClick(null, rows.indexOf("高血压") - rows.indexOf("未分组"), 0);
        option.findViewById(R.id.bar_right_tv).performClick();
        assertTrue(AppRunner.waitFor(option::isFinishing));

        PatDetailsActivity details = AppRunner.open(PatDetailsActivity.class, args("2", "f3"));
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(details).contains("姓名:刘洋")));
        assertTrue(AppRunner.texts(details).contains("高血压"));
    }

    @Test
    public void searchFindsPatientsByNameAndOpensDetails() throws Exception {
        PatSearchActivity search = AppRunner.open(PatSearchActivity.class, null);
        ((EditText) search.findViewById(R.id.pat_search_et)).setText("王");
        ListView lv = (ListView) search.findViewById(R.id.lv);
        assertTrue(AppRunner.waitFor(() -> rows(lv.getAdapter(), lv).contains("王叔")));
        // Exactly one row matches the typed character.
        assertEquals(1, lv.getAdapter().getCount());

        lv.performItemClick(null, 0, 0);
        Intent next = nextStarted();
        assertEquals(PatDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("arg0"));
        assertEquals("f1", next.getStringExtra("arg1"));

        ((EditText) search.findViewById(R.id.pat_search_et)).setText("不存在的人");
        // A query with no match shows the hint view.
        assertTrue(AppRunner.waitFor(() -> search.findViewById(R.id.serach_hint_tv).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aSearchClearedBeforeItsAnswerLeavesTheListEmpty() throws Exception {
        PatSearchActivity search = AppRunner.open(PatSearchActivity.class, null);
        EditText et = (EditText) search.findViewById(R.id.pat_search_et);
        et.setText("王");
        // Clearing the text straight after typing means any late answer to the first query must
        // not fill the list. A false result from waitFor means the count never rose above zero.
        et.setText("");
        ListView lv = (ListView) search.findViewById(R.id.lv);
        assertFalse(AppRunner.waitFor(() -> lv.getAdapter().getCount() > 0));
    }

    @Test
    public void consultRecordsPageThroughThePatientsConsults() throws Exception {
        ConsultationRecordActivity records = AppRunner.open(ConsultationRecordActivity.class, args("u1"));
        ListView lv = listIn(records.getWindow().getDecorView());
        // The adapter is null until the first page arrives, which holds 10 rows.
        assertTrue(AppRunner.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10));

        ((AbsListView.OnScrollListener) scrollListener(lv)).onScroll(lv, 5, 5, 10);
        assertTrue(AppRunner.waitFor(() -> lv.getAdapter().getCount() == 13));
    }

    private static Object scrollListener(AbsListView lv) throws Exception {
        // mOnScrollListener is AbsListView's private field for the listener the screen set.
        java.lang.reflect.Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        return field.get(lv);
    }
}
