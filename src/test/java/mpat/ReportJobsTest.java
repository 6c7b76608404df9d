/*
 * Robolectric tests for a patient's report screens, run against the server that
 * AppRunner.startServer brings up and logged in before each test. Each activity is opened with
 * positional extras "arg0", "arg1" and so on, built by args, and what it shows is read by walking
 * its view tree. lists gathers every ListView under the decor view, pages turns each one's adapter
 * rows into their visible, non-empty texts, and collect does the text gathering. Loads are
 * asynchronous, so each check first polls with AppRunner.waitFor, and the screen a tap starts is
 * fetched with AppRunner.openNext.
 */
package mpat;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mpat.ui.activity.report.HospitaOptionlActivity;
import mpat.ui.activity.report.ReportActivity;
import mpat.ui.activity.report.check.CheckVerifyDetailActivity;
import mpat.ui.activity.report.check.ChecksActivity;
import mpat.ui.activity.report.medical.MedicalDetailsActivity;
import mpat.ui.activity.report.medical.MedicalsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A patient's hospital reports: the report screen, the hospital picker, the examine and lab report
 * lists by period, a lab report's items and the physical exams.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
    /**
     * The ID-card number passed to every screen except the one in the hospital-picker test: third
     * for ReportActivity, first for ChecksActivity and MedicalsActivity.
     */
    private static final String IDCARD = "330102197001010010";

    /**
     * Runs before every test, so each test starts with the server up and the same account logged
     * in.
     */
    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        AppRunner.login("13800000001", "123456");
    }

    /**
     * Extras are keyed only by position, so args("a", "b") gives arg0 = "a" and arg1 = "b"; the
     * opened activity decides what each position means, and with no arguments the intent carries
     * no extras.
     */
    private static Intent args(String... args) {
        Intent intent = new Intent();
        for (int i = 0; i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        return intent;
    }

    /**
     * Depth-first and parent before children, so indexes into the result follow view order. A
     * ListView is itself a ViewGroup, so the walk also goes into its row views and picks up any
     * ListView nested there.
     */
    private static void lists(View view, List<ListView> out) {
        if (view instanceof ListView) {
            out.add((ListView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of the rows of each list on the screen (a tab's page each), in view order. */
    private static List<List<String>> pages(Activity activity) {
        // Index i of the result is the i-th ListView found, so pages(x).get(0) is the first list
        // in view order (the first tab's page).
        List<ListView> lvs = new ArrayList<>();
        lists(activity.getWindow().getDecorView(), lvs);
        List<List<String>> pages = new ArrayList<>();
        for (ListView lv : lvs) {
            List<String> texts = new ArrayList<>();
            // Rows come from the adapter's getView with no recycled view, so every row is built,
            // including rows never laid out or off screen. A list with no adapter still adds an
            // empty page, which keeps later page indexes in line.
            for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
                collect(lv.getAdapter().getView(i, null, lv), texts);
            }
            pages.add(texts);
        }
        return pages;
    }

    /**
     * A view that is not VISIBLE (GONE or INVISIBLE) is skipped with all its children. Only
     * TextViews, including subclasses such as Button, with non-empty text are added.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void reportScreenTakesTheFirstHospitalAndOpensTheLabReports() throws Exception {
        ReportActivity report = AppRunner.open(ReportActivity.class, args("王建国", "13900000001", IDCARD, "1"));
        // Both the loading flag and the visible patient block are checked, so the hospital text is
        // read only after the patient data has arrived.
        assertTrue(AppRunner.waitFor(() -> !AppRunner.isLoading(report) && report.findViewById(R.id.pat_info_ll).getVisibility() == View.VISIBLE));
        assertTrue(AppRunner.texts(report).contains("市第一人民医院"));

        report.findViewById(R.id.test_info_tv).performClick();
        // The click starts a new screen; openNext hands back that activity.
        Activity checks = AppRunner.openNext();
        assertTrue(checks instanceof ChecksActivity);
        assertTrue(AppRunner.texts(checks).contains("检验报告单"));
        // 一周内 holds this week's blood test; 一个月内 too; the lipid test of 40 days ago only 近三个月
        assertTrue(AppRunner.waitFor(() -> pages(checks).size() >= 2 && pages(checks).get(0).contains("血常规")));
        // contains compares whole strings, so this checks that no text on the week page is exactly
        // the lipid-test name.
        assertFalse(pages(checks).get(0).contains("血脂四项"));
        assertTrue(pages(checks).get(0).contains("市第一人民医院"));
    }

    @Test
    public void aHospitalPickedInTheListBecomesTheReportsHospital() throws Exception {
        ReportActivity report = AppRunner.open(ReportActivity.class, args("陈丽", "13900000002", "330102197002020011", "1"));
        assertTrue(AppRunner.waitFor(() -> !AppRunner.isLoading(report) && report.findViewById(R.id.pat_info_ll).getVisibility() == View.VISIBLE));

        report.findViewById(R.id.select_hos_tv).performClick();
        HospitaOptionlActivity picker = (HospitaOptionlActivity) AppRunner.openNext();
        // The wait is on a hospital that shows up only once the picker's list has loaded.
        assertTrue(AppRunner.waitFor(() -> pages(picker).get(0).contains("市中医院")));
        List<String> rows = pages(picker).get(0);
        assertTrue(rows.contains("市第一人民医院"));
        assertFalse(rows.contains("上海市瑞金医院"));

        ListView lv = (ListView) picker.findViewById(R.id.lv);
        // The click targets 市中医院's row, which works only while the two hospitals fill rows 0 and 1
        // and each row adds one text. With rows ["市中医院", "市第一人民医院"], the index comparison is 0 < 1
        // and position 0 is clicked. The row view passed is null and the id is 0.
        lv.performItemClick(null, rows.indexOf("市中医院") < rows.indexOf("市第一人民医院") ? 0 : 1, 0);
        // Picking a hospital closes the picker straight away and hands the choice back to the
        // report screen.
        assertTrue(picker.isFinishing());
        // 陈丽 has never been to 市中医院: the screen says so instead of offering the reports
        assertTrue(AppRunner.waitFor(() -> report.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE));
        assertTrue(AppRunner.texts(report).contains("市中医院"));
    }

    @Test
    public void examineReportsListTheKindAskedWithinEachPeriod() throws Exception {
        ChecksActivity checks = AppRunner.open(ChecksActivity.class,
                args(IDCARD, "1-1", "h1", "市第一人民医院", "inspcettyp_bchao", "检查报告", "1"));
        // The wait is on the second page, so both period lists are loaded before either is
        // checked.
        assertTrue(AppRunner.waitFor(() -> pages(checks).size() >= 2 && pages(checks).get(1).contains("颈动脉彩超")));
        // Page 0 is the shortest period: it holds the recent cardiac ultrasound but not the
        // carotid one, which appears only on page 1.
        List<String> week = pages(checks).get(0);
        assertTrue(week.contains("心脏彩超"));
        assertFalse(week.contains("颈动脉彩超"));
        // inpatient and CT reports are other lists
        assertFalse(pages(checks).get(1).contains("腹部彩超"));
        assertFalse(pages(checks).get(1).contains("胸部CT"));
    }

    @Test
    public void aLabReportShowsItsItems() throws Exception {
        ChecksActivity checks = AppRunner.open(ChecksActivity.class,
                args(IDCARD, "2", "h1", "市第一人民医院", "1"));
        assertTrue(AppRunner.waitFor(() -> pages(checks).size() >= 1 && pages(checks).get(0).contains("血常规")));
        List<ListView> lvs = new ArrayList<>();
        lists(checks.getWindow().getDecorView(), lvs);
        // Position 0 is the blood-test report the wait above saw; tapping it opens its detail
        // screen.
        lvs.get(0).performItemClick(null, 0, 0);

        CheckVerifyDetailActivity detail = (CheckVerifyDetailActivity) AppRunner.openNext();
        RecyclerView rl = (RecyclerView) detail.findViewById(R.id.rl);
        // The detail's items load asynchronously into a RecyclerView; the report has exactly two.
        assertTrue(AppRunner.waitFor(() -> rl.getAdapter() != null && rl.getAdapter().getItemCount() == 2));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // RecyclerView rows are made only at layout, so each row is created and bound by hand
            // through the adapter, and collect then reads its texts.
            RecyclerView.ViewHolder holder = rl.getAdapter().onCreateViewHolder(rl, rl.getAdapter().getItemViewType(i));
            rl.getAdapter().onBindViewHolder(holder, i);
            collect(holder.itemView, texts);
        }
        assertTrue(texts.contains("血红蛋白"));
        // The item's value appears as its own text, separate from the item name.
        assertTrue(texts.contains("118"));
    }

    @Test
    public void physicalExamsOfTheYearOpenTheirDetails() throws Exception {
        MedicalsActivity medicals = AppRunner.open(MedicalsActivity.class, args(IDCARD, "h1", "市第一人民医院", "1"));
        // the exam of two years ago is only in 三年内
        assertTrue(AppRunner.waitFor(() -> pages(medicals).size() >= 2 && pages(medicals).get(1).contains("未见明显异常")));
        // Page 0 holds the exam of this year; its conclusion joins the findings with a full-width
        // semicolon.
        assertTrue(pages(medicals).get(0).contains("血压偏高；血脂偏高"));
        assertFalse(pages(medicals).get(0).contains("未见明显异常"));

        List<ListView> lvs = new ArrayList<>();
        lists(medicals.getWindow().getDecorView(), lvs);
        // Tapping the first exam of the year opens its details, which must repeat the same
        // conclusion.
        lvs.get(0).performItemClick(null, 0, 0);
        MedicalDetailsActivity details = (MedicalDetailsActivity) AppRunner.openNext();
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(details).contains("血压偏高；血脂偏高")));
        assertTrue(AppRunner.texts(details).contains("陈静"));
    }
}
