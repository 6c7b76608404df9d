/*
 * Robolectric tests that drive the nurse's screens against the server that AppRunner starts, after
 * logging in as a seeded nurse account in setUp. Most tests open an order's detail screen by id
 * and wait for its state text. They then tap action buttons, answer the dialog shown last, and
 * check the texts, dialogs, toasts or started intents that follow. Nearly every wait goes through
 * AppRunner.waitFor with a condition lambda, and its boolean result is asserted. Private fields of
 * the activities, such as the date-time dialog and the refusal popup, are read by reflection so
 * the pickers can be driven directly.
 */
package com.dalmevex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.AppRunner;
import com.app.ui.activity.MainActivity;
import com.dalmevex.ui.activity.order.OrderActivity;
import com.dalmevex.ui.activity.order.OrderDetailsActivity;
import com.dalmevex.ui.activity.order.collect.CollectFeesActivity;
import com.dalmevex.ui.activity.order.consumables.ConsumablesActivity;
import com.dalmevex.ui.activity.order.consumables.ConsumablesSearchActivity;
import com.dalmevex.ui.activity.order.nursing.NursingRecordActivity;
import com.retrofits.net.listener.ResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import maccount.net.manager.account.LoginManager;
import modulebase.net.config.EnvironmentUtil;
import modulebase.net.res.user.UserInfo;
import modulebase.ui.activity.App;
import modulebase.ui.popup.BasePopupWindow;
import modulebase.ui.view.dialog.DateTimeDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nurse's jobs (home, orders and their actions, consumables, fees, records) against the backend stand-in.
 * Each test works on its own seeded order, so the order of the tests does not matter.
 */
@RunWith(RobolectricTestRunner.class)
public class NurseOrdersTest {

    /**
     * Logs in through LoginManager itself and blocks until the callback has produced a UserInfo,
     * then hands that user to EnvironmentUtil and to the App's user doc before any test runs.
     */
    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        // A one-element array, because the anonymous callback and the waitFor lambda can only
        // capture effectively final locals, yet both must see the result.
        final UserInfo[] info = new UserInfo[1];
        LoginManager manager = new LoginManager(new ResultCallback() {
            @Override
            public void onBack(int what, Object obj, String msg, String other) {
                // The result object is cast to UserInfo whatever the what code is, so waitFor
                // stops as soon as any non-null object comes back.
                info[0] = (UserInfo) obj;
            }

            @Override
            public void onBackProgress(int msgCode, String key, String url, long fileSize, long downedSize) {
            }
        });
        // Phone number and password of the seeded nurse account the server knows.
        manager.setData("13800000002", "123456");
        manager.request();
        AppRunner.waitFor(() -> info[0] != null);
        EnvironmentUtil.setUserInfo(info[0]);
        ((App) RuntimeEnvironment.getApplication()).setUserDoc(info[0].doc);
    }

    /**
     * arg0 carries the screen title and arg1 the order id; asserting that the state text appears
     * also serves as the wait for the order to load.
     */
    private static OrderDetailsActivity openOrder(String id, String state) throws Exception {
        OrderDetailsActivity details = AppRunner.open(OrderDetailsActivity.class,
                new Intent().putExtra("arg0", "订单详情").putExtra("arg1", id));
        assertTrue(waitText(details, state));
        return details;
    }

    /**
     * texts returns a List, so contains matches a whole text entry exactly, not a substring of
     * one.
     */
    private static boolean waitText(Activity activity, String text) throws InterruptedException {
        return AppRunner.waitFor(() -> AppRunner.texts(activity).contains(text));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Clicks the right (confirm) or left button of the dialog shown last. */
    private static void answer(boolean right) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The right text view is the confirming button and the left one the other choice.
        dialog.findViewById(right ? R.id.dialog_right_tv : R.id.dialog_left_tv).performClick();
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        // Returns an empty string when there is no dialog or the id is not a TextView, so callers
        // can compare inside waitFor without null checks.
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass would throw NoSuchFieldException here.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** Picks the given time in the screen's date and time pickers, as the nurse would. */
    private static String pickTime(OrderDetailsActivity details, Calendar time) throws Exception {
        // The dialog must already exist, so a click that opens the picker has to come first; the
        // date is chosen before the time, as in the UI.
        DateTimeDialog picker = field(details, "dateTimeDialog");
        // Calendar.MONTH is zero-based, so March (index 2) is passed as 3.
        picker.onDateSelected(0, time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH));
        picker.onTimeSelected(0, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
        // Formatted to the minute, in the same pattern the screens are expected to show, so
        // callers can wait for this exact text.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time.getTime());
    }

    /** Opens the register of the order and adds the library's rows; the caller destroys it when done. */
    private static ActivityController<ConsumablesActivity> addFromLibrary(String orderId, int... rows) throws Exception {
        ActivityController<ConsumablesActivity> controller = Robolectric.buildActivity(ConsumablesActivity.class,
                new Intent().putExtra("arg0", orderId)).setup();
        ConsumablesActivity register = controller.get();
        click(register, R.id.add_consumable_cb);
        ConsumablesSearchActivity library = (ConsumablesSearchActivity) AppRunner.openNext();
        ListView list = (ListView) library.findViewById(R.id.all_lv);
        // Five rows means the library has loaded; the row indexes passed in must therefore be
        // below 5.
        assertTrue(AppRunner.waitFor(() -> list.getAdapter().getCount() == 5));
        for (int row : rows) {
            // getView with a null convertView inflates a fresh row bound to that position, so its
            // add button acts on that item even though the row is not attached to the list.
            list.getAdapter().getView(row, null, list).findViewById(R.id.consumable_add_tv).performClick();
        }
        return controller;
    }

    // ==================== jobs ====================

    @Test
    public void homeShowsTheNurseAndTodaysOrderOnceItIsArrangedForToday() throws Exception {
        // Order no3 starts unpaid; the action button asks a question first, and the left answer
        // leads to the time picker. Arranging it for the current minute gives the home screen an
        // order for today.
        OrderDetailsActivity details = openOrder("no3", "待支付");
        click(details, R.id.order_cb5);
        answer(false);
        String time = pickTime(details, Calendar.getInstance());
        assertTrue(waitText(details, time));

        // A null intent opens the home screen in its default state.
        MainActivity main = AppRunner.open(MainActivity.class, null);
        assertTrue(waitText(main, "刘强  男  63岁"));
        List<String> texts = AppRunner.texts(main);
        assertTrue(texts.contains("李华"));
        assertTrue(texts.contains("4.9"));
        assertTrue(texts.contains("关于春节期间门诊安排的通知"));
    }

    @Test
    public void homeAlarmIsReceivedAndShowsTheAlarmDialog() throws Exception {
        MainActivity main = AppRunner.open(MainActivity.class, null);
        assertTrue(waitText(main, "李华"));
        click(main, R.id.call_police_fl);
        assertTrue(AppRunner.waitFor(() -> "已报警".equals(dialogText(R.id.dialog_title_tv))));
        assertTrue(dialogText(R.id.dialog_msg_tv).startsWith("平台已收到您的报警"));
    }

    @Test
    public void homeDepartingOutsideTheServiceWindowOnlyShowsAHint() throws Exception {
        // Order no4 is moved to a time far from now on the same day. At 14:10 the hour is 12 or
        // more, so it becomes 00:30, already past; at 09:05 it becomes 23:30. Either way it is at
        // least about 11.5 hours away.
        OrderDetailsActivity details = openOrder("no4", "待服务");
        click(details, R.id.order_cb5);
        answer(false);
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY) < 12 ? 23 : 0);
        time.set(Calendar.MINUTE, 30);
        assertTrue(waitText(details, pickTime(details, time)));

        MainActivity main = AppRunner.open(MainActivity.class, null);
        // Waits for the row's depart button text, which means the order list on the home screen
        // has loaded.
        assertTrue(waitText(main, "准备出发"));
        RecyclerView orders = (RecyclerView) main.findViewById(R.id.rc);
        orders.getChildAt(0).findViewById(R.id.order_select_cb).performClick();
        assertTrue(dialogText(R.id.dialog_title_tv).endsWith("服务时间"));
        // Drains the started-activity queue so the assertNull below sees only what answering the
        // hint dialog starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        answer(true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void orderListShowsOnlyTheNursesOrdersByTab() throws Exception {
        OrderActivity orders = AppRunner.open(OrderActivity.class, null);
        // The refused order is the newest that ended, so it heads the last tab; another nurse's
        // newer application never heads the first.
        assertTrue(waitText(orders, "褚静  女  81岁"));
        // A single match shows that some order in the list carries the refused state text.
        assertTrue(AppRunner.texts(orders).contains("已拒绝"));
        assertFalse(AppRunner.texts(orders).contains("卫东  男  60岁"));
    }

    @Test
    public void detailsShowTheOrderThePatientAndTheRecord() throws Exception {
        OrderDetailsActivity details = openOrder("no8", "已完成");
        List<String> texts = AppRunner.texts(details);
        assertTrue(texts.contains("郑红  女  59岁  13900000108"));
        assertTrue(texts.contains("服务小结：伤口愈合良好"));
        assertTrue(texts.contains("￥80.00"));
    }

    @Test
    public void refusingWithAChosenReasonStoresTheReason() throws Exception {
        // Order no2 awaits assessment; its first action button opens a popup of refusal reasons
        // once they have loaded.
        OrderDetailsActivity details = openOrder("no2", "待评估");
        click(details, R.id.order_cb1);
        assertTrue(AppRunner.waitFor(() -> popupReady(details)));
        BasePopupWindow popup = field(details, "applyPopupWindow");
        RecyclerView reasons = (RecyclerView) popup.getContentView().findViewById(R.id.pop_list_rv);
        // A measure and layout pass is needed so the RecyclerView creates child rows; without it
        // getChildAt would return null.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        reasons.layout(0, 0, 1080, reasons.getMeasuredHeight());
        // The third reason row is chosen, and the assertion below expects exactly that reason in
        // the result text.
        reasons.getChildAt(2).performClick();
        assertTrue(waitText(details, "您已拒绝申请，原因：该时间段已有安排"));
        assertTrue(AppRunner.texts(details).contains("已拒绝"));
    }

    /**
     * Swallows reflection errors and reports false, so it can be polled by waitFor before the
     * popup field exists.
     */
    private static boolean popupReady(OrderDetailsActivity details) {
        try {
            BasePopupWindow popup = field(details, "applyPopupWindow");
            return popup != null && popup.isShowing();
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void passingTheAssessmentArrangesTheTimeAndWaitsForPayment() throws Exception {
        OrderDetailsActivity details = openOrder("no1", "待评估");
        // Passing the assessment goes straight to the time picker, with no dialog in between;
        // three days ahead keeps the time in the future.
        click(details, R.id.order_cb2);
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, 3);
        String text = pickTime(details, time);
        assertTrue(waitText(details, "待支付"));
        assertTrue(AppRunner.texts(details).contains(text));
    }

    @Test
    public void contactingThePatientListsTheContactsAndDials() throws Exception {
        OrderDetailsActivity details = openOrder("no4", "待服务");
        // The bar's right button opens a dialog listing the patient's contacts, loaded after it
        // appears, hence the two waits.
        click(details, R.id.bar_right_tv);
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.contacts_lv) != null));
        ListView contacts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.contacts_lv);
        assertTrue(AppRunner.waitFor(() -> contacts.getAdapter().getCount() == 2));
        // Taps the first contact, which should start a dial intent with that contact's number and
        // not place a call.
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000104", dial.getDataString());
    }

    @Test
    public void cancellingTheServiceCancelsTheOrder() throws Exception {
        OrderDetailsActivity details = openOrder("no12", "待支付");
        click(details, R.id.order_cb3);
        answer(true);
        assertTrue(waitText(details, "已取消"));
    }

    @Test
    public void departingInTheServiceWindowStartsLocatingAndOffersStart() throws Exception {
        // Order no13 is first arranged for now, so the depart tap falls in the service window and
        // gets a confirmation dialog instead of the hint.
        OrderDetailsActivity details = openOrder("no13", "待服务");
        click(details, R.id.order_cb5);
        answer(false);
        String time = pickTime(details, Calendar.getInstance());
        assertTrue(waitText(details, time));
        click(details, R.id.order_cb6);
        assertEquals("确认出发", dialogText(R.id.dialog_title_tv));
        answer(true);
        // After departure the start button appears together with the location notice.
        assertTrue(AppRunner.waitFor(() -> details.findViewById(R.id.order_cb8).getVisibility() == View.VISIBLE));
        assertTrue(AppRunner.texts(details).contains("系统正实时记录您的定位，请保持gps功能打开"));
    }

    @Test
    public void startingTheServiceMakesTheOrderGoing() throws Exception {
        OrderDetailsActivity details = openOrder("no5", "待服务");
        click(details, R.id.order_cb8);
        answer(true);
        assertTrue(waitText(details, "服务中"));
    }

    @Test
    public void finishingAsksForConsumablesAndOpensTheRegister() throws Exception {
        OrderDetailsActivity details = openOrder("no6", "服务中");
        // Finishing takes two confirmations: the first ends the service, and the second, shown
        // once the server answers, asks whether paid consumables were used.
        click(details, R.id.order_cb10);
        answer(true);
        assertTrue(AppRunner.waitFor(() -> "服务过程中是否使用了需要支付的医疗耗材？".equals(dialogText(R.id.dialog_msg_tv))));
        answer(true);
        Intent register = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConsumablesActivity.class.getName(), register.getComponent().getClassName());
        // The register is started for the same order, with the order id passed in arg0.
        assertEquals("no6", register.getStringExtra("arg0"));
    }

    @Test
    public void savingTheNursingRecordShowsItOnTheOrder() throws Exception {
        // Waits only for the screen title passed in arg0, not a state; the next line's wait on the
        // record button is what shows the order has loaded.
        OrderDetailsActivity details = openOrder("no6", "订单详情");
        assertTrue(AppRunner.waitFor(() -> details.findViewById(R.id.order_cb9).getVisibility() == View.VISIBLE));
        click(details, R.id.order_cb9);
        NursingRecordActivity record = (NursingRecordActivity) AppRunner.openNext();
        ((EditText) record.findViewById(R.id.service_info_et)).setText("伤口换药，渗出减少");
        ((EditText) record.findViewById(R.id.remarks_et)).setText("两天后复诊");
        click(record, R.id.save_cb);
        // Saving finishes the record screen; the detail screen is then expected to show the saved
        // summary and remarks.
        assertTrue(AppRunner.waitFor(record::isFinishing));
        assertTrue(waitText(details, "服务小结：伤口换药，渗出减少"));
        assertTrue(AppRunner.texts(details).contains("备注：两天后复诊"));
    }

    @Test
    public void registeredConsumablesAreChargedOnTheOrder() throws Exception {
        // Library row 3 is added twice, so the order should list it once at 2.80 with a quantity
        // of 2, charging 2 × 2.80 = 5.60.
        ActivityController<ConsumablesActivity> controller = addFromLibrary("no7", 3, 3);
        ConsumablesActivity register = controller.get();
        click(register, R.id.bar_right_tv);
        assertTrue(AppRunner.waitFor(register::isFinishing));
        // The register is destroyed before the detail screen opens, so only the detail screen's
        // own load provides the texts read below.
        controller.destroy();
        OrderDetailsActivity details = openOrder("no7", "已完成");
        List<String> texts = AppRunner.texts(details);
        assertTrue(texts.contains("无菌纱布"));
        assertTrue(texts.contains("￥2.80X2"));
        assertTrue(texts.contains("￥5.60"));
    }

    @Test
    public void libraryFindsConsumablesByName() throws Exception {
        ConsumablesSearchActivity library = AppRunner.open(ConsumablesSearchActivity.class, null);
        ListView list = (ListView) library.findViewById(R.id.all_lv);
        assertTrue(AppRunner.waitFor(() -> list.getAdapter().getCount() == 5));
        EditText search = (EditText) library.findViewById(R.id.pat_search_et);
        search.setText("纱布");
        // onEditorAction with IME_ACTION_SEARCH fires the field's editor listener, as the
        // keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRunner.waitFor(() -> list.getAdapter().getCount() == 1));
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.consumable_name_tv);
        assertEquals("无菌纱布", name.getText().toString());
    }

    @Test
    public void collectingFeesShowsTheUnpaidFeeAndItsCode() throws Exception {
        OrderDetailsActivity details = openOrder("no7", "已完成");
        // The fee text is read from the detail screen first, so the collect screen is checked
        // against the same string and not a hard-coded amount.
        String fee = ((TextView) details.findViewById(R.id.consumables_fee_count_tv)).getText().toString();
        click(details, R.id.order_cb11);
        CollectFeesActivity collect = (CollectFeesActivity) AppRunner.openNext();
        assertEquals("no7", collect.getIntent().getStringExtra("arg0"));
        assertEquals(fee, ((TextView) collect.findViewById(R.id.fee_tv)).getText().toString());
        ImageView code = (ImageView) collect.findViewById(R.id.code_iv);
        // The image is filled only after a load, hence the wait for a non-null drawable.
        assertTrue(AppRunner.waitFor(() -> code.getDrawable() != null));
    }

    @Test
    public void stoppingLocationHidesTheStopButton() throws Exception {
        OrderDetailsActivity details = openOrder("no8", "已完成");
        // On completed order no8 the stop-location button starts visible; confirming the dialog
        // should hide it with GONE.
        assertEquals(View.VISIBLE, details.findViewById(R.id.order_cb13).getVisibility());
        click(details, R.id.order_cb13);
        answer(true);
        assertTrue(AppRunner.waitFor(() -> details.findViewById(R.id.order_cb13).getVisibility() == View.GONE));
    }

    @Test
    public void orderAlarmOfAnOrderOnTheWayIsReceived() throws Exception {
        // Opened without openOrder because this order is checked by its alarm button becoming
        // visible, not by a state text.
        OrderDetailsActivity details = AppRunner.open(OrderDetailsActivity.class,
                new Intent().putExtra("arg0", "订单详情").putExtra("arg1", "no5"));
        assertTrue(AppRunner.waitFor(() -> details.findViewById(R.id.order_cb7).getVisibility() == View.VISIBLE));
        click(details, R.id.order_cb7);
        assertTrue(AppRunner.waitFor(() -> "已报警".equals(dialogText(R.id.dialog_title_tv))));
    }

    // ==================== rules ====================

    @Test
    public void departingBeforeTheServiceWindowOnlyShowsAHint() throws Exception {
        // Order no4's seeded service time is not yet due, so departing shows only the hint; after
        // confirming it, the state and the depart button stay unchanged.
        OrderDetailsActivity details = openOrder("no4", "待服务");
        click(details, R.id.order_cb6);
        assertEquals("未到服务时间", dialogText(R.id.dialog_title_tv));
        answer(true);
        assertEquals("待服务", ((TextView) details.findViewById(R.id.order_state_tv)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.order_cb6).getVisibility());
    }

    @Test
    public void consumablesOfAPaidOrderCannotBeRegisteredAgain() throws Exception {
        ActivityController<ConsumablesActivity> controller = addFromLibrary("no8", 0);
        ConsumablesActivity register = controller.get();
        click(register, R.id.bar_right_tv);
        // Order no8 is already paid, so the server refuses the registration; the register must
        // stay open and show the refusal as a toast.
        assertTrue(AppRunner.waitFor(() -> "耗材费用已支付，不能再登记".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(register.isFinishing());
        controller.destroy();
    }

    @Test
    public void confirmingAnEmptyRegisterSendsNothing() throws Exception {
        ActivityController<ConsumablesActivity> controller = Robolectric.buildActivity(ConsumablesActivity.class,
                new Intent().putExtra("arg0", "no7")).setup();
        // Nothing is added, so the check on the confirm tap happens at once: the toast is read
        // without waiting and the screen stays open.
        click(controller.get(), R.id.bar_right_tv);
        assertEquals("请先添加耗材", ShadowToast.getTextOfLatestToast());
        assertFalse(controller.get().isFinishing());
        controller.destroy();
    }
}
