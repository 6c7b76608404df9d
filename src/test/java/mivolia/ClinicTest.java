/*
 * Drives the clinic screens under Robolectric against the local server that setUp starts and logs
 * into. It covers examination types and orders, lab test details, diagnosis search, western and
 * common prescriptions, prescription status counts, recall and continuation requests. Each test
 * opens a screen through AppRunner with extras built by the helpers below and polls with
 * AppRunner.waitFor until the expected text appears. It then clicks views or posts EventBus events
 * and follows the activity that was started next. Tests that change server data (an order, a
 * recall, a refusal, a deletion) check the change by opening a fresh screen, not by reading the
 * first one.
 */
package mivolia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.AppRunner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import mivolia.net.res.contin.ContinuationsRes;
import mivolia.net.res.exa.ExaminationsChildRes;
import mivolia.net.res.exa.ExaminationsRes;
import mivolia.ui.activity.exa.ExaminationChildActivity;
import mivolia.ui.activity.exa.ExaminationDataActivity;
import mivolia.ui.activity.exa.ExaminationDetailsActivity;
import mivolia.ui.activity.exa.ExaminationsActivity;
import mivolia.ui.activity.exa.ExasMeActivity;
import mivolia.ui.activity.prescribe.commonly.CommonEditPreActivity;
import mivolia.ui.activity.prescribe.commonly.CommonMeActivity;
import mivolia.ui.activity.prescribe.contin.ContinuedPresDetailsActivity;
import mivolia.ui.activity.prescribe.contin.ContinuedPresPagerActivity;
import mivolia.ui.activity.prescribe.details.PreviewPreDetailsActivity;
import mivolia.ui.activity.prescribe.me.MePreDetailsActivity;
import mivolia.ui.activity.prescribe.me.MePresPagerActivity;
import mivolia.ui.activity.prescribe.radication.RadicIllActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerWesternActivity;
import mivolia.ui.activity.web.MivoLiaWebActivity;
import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.ui.bean.clinic.RecipeOrderInfo;
import modulebase.ui.event.ExaminationEvent;
import modulebase.ui.event.OrderChangeEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClinicTest {

    /**
     * Runs before every test, so each test has the local server running and a logged-in session
     * before any screen loads its data.
     */
    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        AppRunner.login("13800000001", "123456");
    }

    /**
     * Extras are keyed by position as arg0, arg1 and so on, so args("1") puts "1" under arg0.
     * These are the same keys the other tests set by hand.
     */
    private static Intent args(String... args) {
        Intent intent = new Intent();
        for (int i = 0; i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        return intent;
    }

    /**
     * Puts the whole object under the single extra key "bean". The object must be Serializable to
     * travel in the Intent.
     */
    private static Intent bean(Serializable bean) {
        return new Intent().putExtra("bean", bean);
    }

    /**
     * Exact match: the result is true only if one of the activity's texts equals the string,
     * polled through AppRunner.waitFor. A label that merely contains the string does not count;
     * showsPart covers that case.
     */
    private static boolean shows(Activity activity, String text) throws InterruptedException {
        return AppRunner.waitFor(() -> AppRunner.texts(activity).contains(text));
    }

    /**
     * Substring variant of shows, for values that sit inside a longer row text, such as a name
     * shown with other details.
     */
    private static boolean showsPart(Activity activity, String part) throws InterruptedException {
        return AppRunner.waitFor(() -> {
            for (String text : AppRunner.texts(activity)) {
                if (text.contains(part)) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * On the screens that use R.id.lv, the view is a container around the list. This returns its
     * first direct ListView child, looking one level deep only, and returns null if there is none.
     */
    private static ListView listIn(android.view.View refreshList) {
        android.view.ViewGroup group = (android.view.ViewGroup) refreshList;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ListView) {
                return (ListView) group.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Builds a one-unit drug row whose unit and total price are both the given value, which
     * matches because amount is 1. For example, drug("dr4", …, 3300) gives 3300 for both. Dosage,
     * unit, route, frequency and seven days are fixed, so every row carries a complete usage.
     */
    private static RecipeOrderInfo drug(String id, String name, int price) {
        RecipeOrderInfo info = new RecipeOrderInfo();
        info.drugId = id;
        info.drugName = name;
        info.drugUnitPrice = price;
        info.drugTotalPrice = price;
        info.amount = 1;
        info.dosage = BigDecimal.ONE;
        info.dosageUnit = "g";
        info.admission = "口服";
        info.frequencyName = "每日一次";
        info.useDays = 7;
        return info;
    }

    /**
     * A western prescription that answers the continuation request with the given id through
     * bizId. The patient and diagnosis are fixed, and calling it with no drugs yields an empty
     * drugList, which the empty-prescription test relies on.
     */
    private static PreSubmitBean prescription(String continuationId, RecipeOrderInfo... drugs) {
        PreSubmitBean bean = new PreSubmitBean();
        bean.orderType = "WESTERN_RECIPE";
        bean.bizType = "CONTINUATION_PRESCRIPTION";
        bean.bizId = continuationId;
        bean.patId = "u5";
        bean.compatId = "u5";
        bean.compatName = "孙强";
        bean.compatGender = "M";
        bean.compatAge = 48;
        bean.diagnosis = "高血压";
        bean.diagnosisCode = "I10";
        // Read from the application inside a test, after setUp has logged in, so the prescription
        // carries the logged-in doctor's data.
        bean.userDocVo = ((modulebase.ui.activity.App) RuntimeEnvironment.getApplication()).getUserDoc();
        bean.drugList = new ArrayList<>();
        for (RecipeOrderInfo d : drugs) {
            bean.drugList.add(d);
        }
        return bean;
    }

    /**
     * Only id and hosId are set. The tests show that this is enough for the details screen to show
     * that request's status.
     */
    private static ContinuationsRes continuation(String id) {
        ContinuationsRes res = new ContinuationsRes();
        res.id = id;
        res.hosId = "h1";
        return res;
    }

    @Test
    public void aPartOfTheH5PageThatFailsToLoadLeavesThePageOpen() throws Exception {
        MivoLiaWebActivity page = AppRunner.open(MivoLiaWebActivity.class, args("2"));
        WebView web = (WebView) page.findViewById(R.id.web_view);
        // A dynamic proxy builds the request, and every call on it answers false. So
        // isForMainFrame() reports a sub-resource load such as an image. Only boolean methods may
        // be called on this proxy.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, methodArgs) -> false);
        // The error argument is null, so the page has to react from the request alone. The
        // activity must not finish for a failed sub-resource.
        shadowOf(web).getWebViewClient().onReceivedError(web, image, null);
        assertFalse(page.isFinishing());
    }

    @Test
    public void examinationTypesListTheChosenKindAndOpenTheirItems() throws Exception {
        // Kind "1" goes in as arg0. The list must then hold the two check types and leave out the
        // lab-test type.
        ExaminationsActivity types = AppRunner.open(ExaminationsActivity.class, args("1"));
        assertTrue(shows(types, "超声检查"));
        assertTrue(AppRunner.texts(types).contains("放射检查"));
        // These direct checks run after shows has waited, so the list is already filled and they
        // test the filter rather than a half-loaded list.
        assertFalse(AppRunner.texts(types).contains("血液检验"));

        ((ListView) types.findViewById(R.id.lv)).performItemClick(null, 0, 0);
        // The click at position 0 starts the first type's item screen. openStarted takes that
        // started activity.
        ExaminationChildActivity items = (ExaminationChildActivity) AppRunner.openStarted();
        assertTrue(shows(items, "腹部彩超"));
        assertTrue(AppRunner.texts(items).contains("心脏彩超"));
        assertFalse(AppRunner.texts(items).contains("胸部正位片"));
    }

    @Test
    public void anExaminationOrderIsStoredAndListedUnderMyExaminations() throws Exception {
        ExaminationEvent patient = new ExaminationEvent();
        patient.type = 0;
        patient.patName = "刘洋";
        patient.patMobile = "13900000003";
        patient.idCard = "330102197003030012";
        patient.patId = "u3";
        patient.setTargets(ExaminationDataActivity.class);
        // Posted sticky because the form does not exist yet. A plain post would reach no
        // subscriber and be lost.
        EventBus.getDefault().postSticky(patient);

        ExaminationsRes type = new ExaminationsRes();
        type.id = "it2";
        type.type = "CHECK";
        type.inspectTypeName = "放射检查";
        ExaminationsChildRes item = new ExaminationsChildRes();
        item.inspectName = "胸部正位片";
        item.isSelect = true;
        type.childResList.add(item);
        // The bean carries one selected child item, which is the item the order is placed for.
        ExaminationDataActivity form = AppRunner.open(ExaminationDataActivity.class, bean(type));
        assertTrue(AppRunner.texts(form).contains("刘洋"));

        OrderChangeEvent ill = new OrderChangeEvent();
        ill.type = 2;
        ill.name = "偏头痛";
        ill.code = "G43.9";
        ill.setTargets(ExaminationDataActivity.class);
        // A plain post works here because the form is already open and subscribed when the
        // diagnosis arrives.
        EventBus.getDefault().post(ill);
        form.findViewById(R.id.bar_right_tv).performClick();
        // The sticky event is removed by hand. Otherwise it stays in the default EventBus and
        // could reach screens opened later in this or other tests.
        EventBus.getDefault().removeStickyEvent(patient);

        ExasMeActivity mine = AppRunner.open(ExasMeActivity.class, args("1"));
        assertTrue(shows(mine, "刘洋"));
        // Matching the whole row text checks both the fixed prefix and the chosen item name.
        assertTrue(AppRunner.texts(mine).contains("检查胸部正位片"));
    }

    @Test
    public void myLabTestsListOnlyLabTestsAndOpenTheirDetails() throws Exception {
        // arg0 "2" lists lab tests, so a patient whose order is a check must be absent.
        ExasMeActivity mine = AppRunner.open(ExasMeActivity.class, args("2"));
        assertTrue(shows(mine, "陈丽"));
        assertFalse(AppRunner.texts(mine).contains("王建国"));

        // The row at position 0 is clicked on the ListView inside the refresh container. That is
        // why listIn is needed.
        listIn(mine.findViewById(R.id.lv)).performItemClick(null, 0, 0);
        ExaminationDetailsActivity details = (ExaminationDetailsActivity) AppRunner.openStarted();
        assertTrue(shows(details, "血常规,肝功能"));
        assertTrue(AppRunner.texts(details).contains("静脉血"));
        assertTrue(AppRunner.texts(details).contains("开单时间：2024-04-29 09:00"));
    }

    @Test
    public void diagnosesAreSearchedByTheTypedWords() throws Exception {
        RadicIllActivity ills = AppRunner.open(RadicIllActivity.class, args("2"));
        ((EditText) ills.findViewById(R.id.key_et)).setText("高血压");
        assertTrue(shows(ills, "高血压性心脏病"));
        assertTrue(AppRunner.texts(ills).contains("高血压"));
        // A diagnosis that does not contain the typed words must be absent, which proves the list
        // was filtered rather than just filled.
        assertFalse(AppRunner.texts(ills).contains("偏头痛"));
    }

    @Test
    public void aWesternPrescriptionIsPreviewedSubmittedAndAnswersTheContinuation() throws Exception {
        // Built with a controller rather than AppRunner.open, so that a new intent can later be
        // delivered to this same instance.
        ActivityController<ContinuedPresDetailsActivity> pending =
                Robolectric.buildActivity(ContinuedPresDetailsActivity.class, bean(continuation("ct1"))).setup();
        TextView explain = (TextView) pending.get().findViewById(R.id.tv_prescription_explain);
        // Before anything is issued, the explanation is not visible. This is the baseline that the
        // later check flips.
        assertTrue(AppRunner.waitFor(() -> explain.getVisibility() != android.view.View.VISIBLE));
        RadicPerWesternActivity editor = AppRunner.open(RadicPerWesternActivity.class,
                bean(prescription("ct1", drug("dr4", "硝苯地平控释片", 3300))));
        // The submit click must wait until the editor has finished loading.
        AppRunner.waitFor(() -> !AppRunner.isLoading(editor));
        editor.findViewById(R.id.submit_prescription_tv).performClick();
        PreviewPreDetailsActivity preview = (PreviewPreDetailsActivity) AppRunner.openStarted();
        assertTrue(shows(preview, "孙强"));
        assertTrue(shows(preview, "去签名"));

        preview.findViewById(R.id.commit_prescribe_tv).performClick();
        // Committing from the preview raises the sign hint dialog. The poll covers its late
        // appearance.
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The sign hint leads back to the open request, which now tells how many were issued.
        ShadowDialog.getLatestDialog().dismiss();
        // The intent that the dismissal started is replayed into the same instance as a new
        // intent, because Robolectric does not route a started activity to an existing one by
        // itself.
        pending.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(android.view.View.VISIBLE, explain.getVisibility());
        assertTrue(explain.getText().toString().startsWith("您已为患者开具"));

        // A fresh details screen for ct1 shows that the server stored the answer, not just the old
        // screen's state.
        ContinuedPresDetailsActivity request = AppRunner.open(ContinuedPresDetailsActivity.class, bean(continuation("ct1")));
        assertTrue(shows(request, "已续方"));
        MePresPagerActivity mine = AppRunner.open(MePresPagerActivity.class, null);
        // The pending-signature count is 2, one more than the 1 seen in
        // myPrescriptionsShowTheCountsOfEachStatusAndTheOrders, because of the prescription just
        // committed.
        assertTrue(shows(mine, "待签名(2)"));
    }

    @Test
    public void exclusiveDrugsAskBeforeThePrescriptionGoesOn() throws Exception {
        RadicPerWesternActivity editor = AppRunner.open(RadicPerWesternActivity.class,
                bean(prescription("ct1", drug("dr1", "阿莫西林胶囊", 1850), drug("dr2", "头孢克肟片", 2600))));
        AppRunner.waitFor(() -> !AppRunner.isLoading(editor));
        editor.findViewById(R.id.submit_prescription_tv).performClick();
        List<String> texts = new ArrayList<>();
        // The dialog may show late, and its text lives in its own window. So each poll clears the
        // list and walks the dialog's decor view again. The list keeps the last snapshot for the
        // failure message below.
        AppRunner.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            texts.clear();
            if (dialog != null && dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
            return texts.toString().contains("β-内酰胺类");
        });
        assertTrue(texts.toString(), texts.toString().contains("β-内酰胺类"));
        // No activity was started, so the preview is held back while the dialog asks.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anEmptyWesternPrescriptionIsNotSentToThePreview() throws Exception {
        // prescription with no drugs gives an empty drugList.
        RadicPerWesternActivity editor = AppRunner.open(RadicPerWesternActivity.class, bean(prescription("ct1")));
        AppRunner.waitFor(() -> !AppRunner.isLoading(editor));
        editor.findViewById(R.id.submit_prescription_tv).performClick();
        assertTrue(AppRunner.waitFor(() -> "暂无药品数据".equals(ShadowToast.getTextOfLatestToast())));
        // Besides the toast, nothing may be started, so the empty prescription never reaches the
        // preview.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Depth-first walk that adds the text of every TextView, including subclasses such as EditText
     * and Button, in layout order. A group itself is checked before its children.
     */
    private static void collect(android.view.View view, List<String> texts) {
        if (view instanceof android.widget.TextView) {
            texts.add(String.valueOf(((android.widget.TextView) view).getText()));
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void myPrescriptionsShowTheCountsOfEachStatusAndTheOrders() throws Exception {
        MePresPagerActivity mine = AppRunner.open(MePresPagerActivity.class, null);
        // Counts come from the seeded orders: five in all, one of them waiting for a signature.
        assertTrue(shows(mine, "全部(5)"));
        assertTrue(AppRunner.texts(mine).contains("待签名(1)"));
        assertTrue(shows(mine, "王建国"));
    }

    @Test
    public void thePrescriptionDetailsListTheirDrugs() throws Exception {
        // Starts from the launch screen and reaches the list through the home page, the way a user
        // would.
        AppRunner.open(com.app.ui.activity.launch.LaunchActivity.class, null);
        // The first activity started after launch is taken off and not used here.
        AppRunner.openNext();
        // Idles one second so that the screen holding home_prescription_tv has been started before
        // the next openNext.
        AppRunner.idle(java.time.Duration.ofSeconds(1));
        AppRunner.openNext().findViewById(R.id.home_prescription_tv).performClick();
        MePresPagerActivity mine = (MePresPagerActivity) AppRunner.openNext();
        assertTrue(shows(mine, "王建国"));
        // Reuses ConsultTest.rowOf to get the view of the row with that name, then clicks it to
        // open the details.
        brirolin.ConsultTest.rowOf(mine.getWindow().getDecorView(), "王建国").performClick();
        MePreDetailsActivity details = (MePreDetailsActivity) AppRunner.openNext();
        assertTrue(shows(details, "硝苯地平控释片(拜耳医药)"));
    }

    @Test
    public void anOrderUnderReviewIsRecalledFromItsDetails() throws Exception {
        MePreDetailsActivity details = AppRunner.open(MePreDetailsActivity.class, args("ro2"));
        assertTrue(shows(details, "审核中"));
        // The confirmation is answered by calling the activity's onDialogBack(0, 2) directly, not
        // by clicking a dialog button.
        details.findViewById(R.id.order_cb).performClick();
        details.onDialogBack(0, 2);
        assertTrue(shows(details, "已召回"));

        // Reopening by the same id proves the recall was stored on the server.
        MePreDetailsActivity again = AppRunner.open(MePreDetailsActivity.class, args("ro2"));
        assertTrue(shows(again, "已召回"));
    }

    @Test
    public void continuationRequestsAreListedByStatusAndARefusalSticks() throws Exception {
        ContinuedPresPagerActivity requests = AppRunner.open(ContinuedPresPagerActivity.class, null);
        // showsPart is used because the name sits inside a longer row text.
        assertTrue(showsPart(requests, "孙强"));

        ContinuedPresDetailsActivity details = AppRunner.open(ContinuedPresDetailsActivity.class, bean(continuation("ct2")));
        assertTrue(shows(details, "申请中"));
        details.findViewById(R.id.refuse_tv).performClick();
        // The refusal choices appear in a PopupWindow, which is not a Dialog, so the popup is
        // found through the application shadow.
        assertTrue(AppRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Clicking direct_tv in the popup's content view completes the refusal, as the status that
        // follows shows.
        popup.getContentView().findViewById(R.id.direct_tv).performClick();
        assertTrue(shows(details, "已取消"));

        // A fresh screen for ct2 must keep the cancelled status, so the refusal sticks on the
        // server.
        ContinuedPresDetailsActivity again = AppRunner.open(ContinuedPresDetailsActivity.class, bean(continuation("ct2")));
        assertTrue(shows(again, "已取消"));
    }

    @Test
    public void aCommonPrescriptionIsListedByTypeAndDeletedForGood() throws Exception {
        CommonMeActivity mine = AppRunner.open(CommonMeActivity.class, null);
        assertTrue(shows(mine, "补气养血方"));

        // The editor receives the same object the list would hand it, built by
        // commonChinesePrescription.
        CommonEditPreActivity edit = AppRunner.open(CommonEditPreActivity.class, bean(commonChinesePrescription()));
        edit.findViewById(R.id.del_pre_tv).performClick();
        edit.onDialogBack(0, 2);
        // The editor closing marks the delete as done, so the list is reopened only afterwards.
        AppRunner.waitFor(edit::isFinishing);

        CommonMeActivity again = AppRunner.open(CommonMeActivity.class, null);
        // The type heading proves the list has rendered. Loading and a one-second idle then let
        // any late rows arrive. Checking right after opening could pass on a list that is still
        // empty.
        assertTrue(showsPart(again, "常用中药方"));
        AppRunner.waitFor(() -> !AppRunner.isLoading(again));
        AppRunner.idle(java.time.Duration.ofSeconds(1));
        assertFalse(AppRunner.texts(again).contains("补气养血方"));
    }

    @Test
    public void aDotTypedAsTheDosageOfACommonChinesePrescriptionKeepsTheLastDosage() throws Exception {
        CommonEditPreActivity edit = AppRunner.open(CommonEditPreActivity.class, bean(commonChinesePrescription()));
        assertTrue(shows(edit, "黄芪"));
        ((EditText) edit.findViewById(R.id.drug_number_et)).setText(".");
        assertEquals("0.12元", String.valueOf(((TextView) edit.findViewById(R.id.drug_price_tv)).getText()));
    }

    /** The seeded common Chinese prescription ru3, as its list hands it to the editor. */
    private static mivolia.net.res.pre.RecipeUsedOrder commonChinesePrescription() {
        mivolia.net.res.pre.RecipeUsedOrder used = new mivolia.net.res.pre.RecipeUsedOrder();
        used.id = "ru3";
        used.usedName = "补气养血方";
        used.usedType = "CHINESE_USED";
        used.usedOrderInfoList = new ArrayList<>();
        // One herb row priced 12, which gives the 0.12元 checked in the dosage test.
        used.usedOrderInfoList.add(drug("dr5", "黄芪", 12));
        return used;
    }
}
