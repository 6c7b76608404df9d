/*
 * Robolectric tests of the remote-ward screens: the work home's entries for the course record,
 * discharge record and check report, the examine list and its details, and searching reports by
 * card number. setUp starts the server and logs in before each test. The layout helper sizes the
 * window to 1080 by 1920 so list rows are built. waitForText lays the screen out again on each
 * poll until the wanted text appears.
 */
package mdistance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mdistance.ui.activity.MDistanceWorkHomeActivity;
import mdistance.ui.activity.emr.MDistanceRecordActivityActivity;
import mdistance.ui.activity.examine.MDistanceExamineDetailsActivity;
import mdistance.ui.activity.examine.MDistanceExaminesActivity;
import mdistance.ui.activity.pat.CheckReportActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MDistanceTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        AppRunner.login("13800000001", "123456");
    }

    /** Lays the screen out as the phone would, so that list rows exist. */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static MDistanceWorkHomeActivity openHome() throws Exception {
        // Waits until a tag_tv view is found after layout, taken as the sign that the home content
        // is in place.
        MDistanceWorkHomeActivity home = AppRunner.open(MDistanceWorkHomeActivity.class, null);
        AppRunner.waitFor(() -> {
            layout(home);
            return home.findViewById(R.id.tag_tv) != null;
        });
        return home;
    }

    /**
     * Returns the same activity so a call can sit in line with the assertions that follow.
     */
    private static Activity waitForText(Activity activity, String text) throws Exception {
        AppRunner.waitFor(() -> {
            layout(activity);
            return AppRunner.texts(activity).contains(text);
        });
        return activity;
    }

    @Test
    public void aNoteOfTheHomeListOpensItsCourseRecord() throws Exception {
        MDistanceWorkHomeActivity home = openHome();
        assertTrue(AppRunner.texts(home).contains("反复胸闷气短三年，加重一周。"));
        // The disease-record entry opens the course record of the note shown on the home list.
        home.findViewById(R.id.disease_record_rt).performClick();
        Activity record = AppRunner.openNext();
        assertTrue(record instanceof MDistanceRecordActivityActivity);
        waitForText(record, "病程记录：入院后予降压、扩冠治疗，症状好转。");
        assertTrue(AppRunner.texts(record).contains("病程记录"));
    }

    @Test
    public void theDischargeEntryOpensTheDischargeRecordNotTheAdmission() throws Exception {
        MDistanceWorkHomeActivity home = openHome();
        // Must open the discharge record. The expected text differs from the admission record's
        // text.
        home.findViewById(R.id.out_hos_rt).performClick();
        Activity record = AppRunner.openNext();
        waitForText(record, "出院记录：病情平稳，予出院，嘱按时服药复诊。");
        assertTrue(AppRunner.texts(record).contains("出院记录"));
    }

    @Test
    public void theCheckReportOfANoteShowsTheAssayResultsMarkedHighAndLow() throws Exception {
        MDistanceWorkHomeActivity home = openHome();
        home.findViewById(R.id.check_report_rt).performClick();
        Activity details = AppRunner.openNext();
        assertTrue(details instanceof MDistanceExamineDetailsActivity);
        // Marks follow the value: up for high, down for low, alongside the reference range.
        waitForText(details, "11.2↑");
        assertTrue(AppRunner.texts(details).contains("98↓"));
        assertTrue(AppRunner.texts(details).contains("参考值：3.5-9.5"));
        ListView lv = (ListView) details.findViewById(R.id.lv);
        // Row 0 holds the high result and row 1 the low one; both only exist after waitForText's
        // layout.
        TextView high = (TextView) lv.getChildAt(0).findViewById(R.id.examine_value_tv);
        TextView low = (TextView) lv.getChildAt(1).findViewById(R.id.examine_value_tv);
        // ARGB colors: opaque red for the high value and a different opaque color for the low one.
        assertEquals(0xffff0000, high.getCurrentTextColor());
        assertEquals(0xff239FFF, low.getCurrentTextColor());
    }

    @Test
    public void theExamineListOpensTheReportOfTheTappedSheet() throws Exception {
        MDistanceExaminesActivity examines = AppRunner.open(MDistanceExaminesActivity.class, null);
        waitForText(examines, "血常规");
        ListView lv = (ListView) examines.findViewById(R.id.lv);
        // Taps the first sheet, passing its row view as the clicked view.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Activity details = AppRunner.openNext();
        assertTrue(details instanceof MDistanceExamineDetailsActivity);
        waitForText(details, "WBC");
        assertTrue(AppRunner.texts(details).contains("检验单号：20180912FGB839"));
        assertTrue(AppRunner.texts(details).contains("PLT"));
    }

    @Test
    public void checkReportFindsTheSheetsOfTheCardNumberEntered() throws Exception {
        CheckReportActivity check = AppRunner.open(CheckReportActivity.class, null);
        ((EditText) check.findViewById(R.id.card_et)).setText("000000199001010000");
        check.findViewById(R.id.search_tv).performClick();
        waitForText(check, "血常规");
        assertTrue(AppRunner.texts(check).contains("王建国  男  56岁"));
    }

    @Test
    public void checkReportAsksForACardAndSaysWhenNothingIsFound() throws Exception {
        CheckReportActivity check = AppRunner.open(CheckReportActivity.class, null);
        check.findViewById(R.id.search_tv).performClick();
        // Asserted without waiting, so the empty-field check has to run before any request is
        // sent.
        assertEquals("请输入就诊卡号", ShadowToast.getTextOfLatestToast());

        ((EditText) check.findViewById(R.id.card_et)).setText("000000000000000000");
        check.findViewById(R.id.search_tv).performClick();
        AppRunner.waitFor(() -> "没有查到报告".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没有查到报告", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) check.findViewById(R.id.lv)).getAdapter().getCount());
        // openNext returning null means no further screen was started.
        assertNull(AppRunner.openNext());
    }
}
