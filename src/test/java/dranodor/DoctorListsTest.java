/*
 * Robolectric tests that open the doctor's list screens, wait for rows that load asynchronously,
 * and check which texts appear and what tapping, deleting or saving does. Before each test the
 * server is started and, for all but the withdrawal test, a doctor is logged in. The shown helper
 * lays the window out at a fixed phone size before collecting texts, because list rows only exist
 * after layout. listIn digs the ListView out of its wrapper, and fillBank drives the bank-card
 * form that two tests share. Several tests open a second instance of a screen to check that a
 * change survives reopening and is not only held in the first view.
 */
package dranodor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.AppRunner;
import com.app.StartTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import dranodor.ui.activity.article.MDocArticlesActivity;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.crisis.CrisisActivity;
import dranodor.ui.activity.helper.MDocHosHelperActivity;
import dranodor.ui.activity.income.BindingBanksActivity;
import dranodor.ui.activity.income.DocIncomExtractRecordActivity;
import dranodor.ui.activity.income.DocIncomeActivity;
import dranodor.ui.activity.photos.MDocPhotosActivity;
import dranodor.ui.activity.search.MDocSearchActivity;
import dranodor.ui.activity.search.MDocSearchPickActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The doctor's lists (critical values, assistant, income, bank card, album, search, articles)
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorListsTest {

    /**
     * Exposes the running method's name so that setUp can decide whether to log in.
     */
    @Rule
    public final TestName test = new TestName();

    @Before
    public void setUp() throws Exception {
        // The server must be running before the login below and before any screen loads its data.
        AppRunner.startServer();
        // The withdrawal logs in on the login screen itself.
        if (!test.getMethodName().startsWith("aWithdrawal")) {
            // Any test whose name starts with the prefix above skips this login, so renaming a
            // test changes whether it starts logged in.
            AppRunner.login("13800000001", "123456");
        }
    }

    /** Lays the screen out as a phone would, so that list rows exist. */
    private static List<String> shown(Activity activity) {
        // Works on the decor view so the whole window, including any title bar, is measured.
        View root = activity.getWindow().getDecorView();
        // Exact specs of 1080 by 4000 pixels give a tall window, so a ListView builds views for
        // several rows. A ListView only creates row views while it is laid out, so without this
        // getChildAt would find nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        // Each call lays the screen out again before reading texts. The waitFor lambdas call it on
        // every poll, so rows that arrived since the last poll are picked up.
        return AppRunner.texts(activity);
    }

    /** The list inside a refresh layout. */
    private static ListView listIn(View view) {
        // Depth-first search that returns the view itself if it is a ListView, otherwise the first
        // ListView among its children in order, or null when there is none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView list = listIn(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void criticalValuesListTheDoctorsAlertsAndLookingMarksOneRead() throws Exception {
        CrisisActivity page = AppRunner.open(CrisisActivity.class, null);
        // The wait covers the network load; after it the other names can be asserted directly. The
        // absent name checks that alerts not belonging to this doctor are left out.
        AppRunner.waitFor(() -> shown(page).contains("王建国"));
        assertTrue(shown(page).contains("陈丽"));
        assertFalse(shown(page).contains("刘洋"));
        ListView lv = listIn(page.findViewById(R.id.lv));
        // The first data row comes after any header views, so the index skips getHeaderViewsCount.
        View first = lv.getChildAt(lv.getHeaderViewsCount());
        // A visible point_cb marks the alert as unread before it is looked at.
        assertEquals(View.VISIBLE, first.findViewById(R.id.point_cb).getVisibility());
        first.findViewById(R.id.look_tv).performClick();
        // The row is fetched again on every poll, because the adapter can bind a new view to that
        // position after the list refreshes.
        AppRunner.waitFor(() -> {
            shown(page);
            return lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.point_cb).getVisibility() == View.GONE;
        });

        // A fresh instance loads the list again, so a hidden mark here shows that the read state
        // was stored and not only changed in the old view.
        CrisisActivity again = AppRunner.open(CrisisActivity.class, null);
        AppRunner.waitFor(() -> shown(again).contains("王建国"));
        ListView lv2 = listIn(again.findViewById(R.id.lv));
        assertEquals(View.GONE, lv2.getChildAt(lv2.getHeaderViewsCount()).findViewById(R.id.point_cb).getVisibility());
    }

    @Test
    public void theAssistantShowsTheMessagesAndOffersTheHelperPhone() throws Exception {
        MDocHosHelperActivity page = AppRunner.open(MDocHosHelperActivity.class, null);
        AppRunner.waitFor(() -> shown(page).contains("本月收入已结算，请查看我的收入。"));
        assertTrue(shown(page).contains("您的名片已审核通过。"));
        assertFalse(shown(page).contains("护理排班已更新。"));
        // The wait requires the latest dialog to be showing and to hold the message view, so an
        // earlier dialog without that content does not end it.
        page.findViewById(R.id.phone_ll).performClick();
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_msg_tv)).getText().toString().contains("0571-88880000"));
    }

    @Test
    public void incomeShowsTheTotalsAndRowsAndLeadsToTheWithdrawals() throws Exception {
        DocIncomeActivity page = AppRunner.open(DocIncomeActivity.class, null);
        // The two totals, a row's name and its signed amount must all appear. The absent name
        // checks that other doctors' income rows are not listed.
        AppRunner.waitFor(() -> shown(page).contains("630.0"));
        assertTrue(shown(page).contains("530.0"));
        assertTrue(shown(page).contains("赵强"));
        assertTrue(shown(page).contains("+250.0"));
        assertFalse(shown(page).contains("刘洋"));

        // The bar's right button opens the withdrawal records.
        page.findViewById(R.id.bar_right_tv).performClick();
        Activity next = AppRunner.openNext();
        assertTrue(next instanceof DocIncomExtractRecordActivity);
        ListView lv = listIn(next.findViewById(R.id.lv));
        AppRunner.waitFor(() -> {
            shown(next);
            // The count equals headers plus footers plus one, meaning exactly one record row. For
            // example, with one header and one footer the adapter reports 3.
            return lv.getAdapter() != null && lv.getAdapter().getCount() == lv.getHeaderViewsCount() + lv.getFooterViewsCount() + 1;
        });
        assertEquals(lv.getHeaderViewsCount() + lv.getFooterViewsCount() + 1, lv.getAdapter().getCount());
    }

    /**
     * Opens a new bank-binding screen with no extras and fills it in.
     */
    private static BindingBanksActivity openBanks(String bank, String no) throws Exception {
        return fillBank(AppRunner.open(BindingBanksActivity.class, null), bank, no);
    }

    /** Picks the bank, types the card and branch, and saves. */
    private static BindingBanksActivity fillBank(BindingBanksActivity page, String bank, String no) throws Exception {
        // The bank list comes with the screen's load; the picker keeps the list of the first tap.
        AppRunner.waitFor(() -> !AppRunner.isLoading(page));
        // Each poll taps the bank field again and looks at the newest popup. Exactly three entries
        // are expected, so a bank list of another size keeps this wait from ending.
        AppRunner.waitFor(() -> {
            page.findViewById(R.id.bank_name_tv).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && ((ListView) popup.getContentView().findViewById(R.id.popup_lv)).getCount() == 3;
        });
        ListView banks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_lv);
        // Clicks every entry equal to the wanted bank without breaking. If no entry matches,
        // nothing is picked and the save still runs.
        for (int i = 0; i < banks.getCount(); i++) {
            if (bank.equals(banks.getItemAtPosition(i))) {
                banks.performItemClick(null, i, i);
            }
        }
        ((EditText) page.findViewById(R.id.bank_num_et)).setText(no);
        ((EditText) page.findViewById(R.id.bank_bra_et)).setText("杭州西湖支行");
        // The bar's right button saves the form.
        page.findViewById(R.id.bar_right_tv).performClick();
        return page;
    }

    @Test
    public void aBankCardNumberThatIsNotACardNumberIsRefused() throws Exception {
        // An eight-digit number is rejected with a toast. The screen must not finish.
        BindingBanksActivity page = openBanks("中国工商银行", "62258801");
        AppRunner.waitFor(() -> "银行卡号不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("银行卡号不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aWithdrawalEmptiesTheBalanceIntoARecordAndThenTheHintGivesThePhone() throws Exception {
        // mineTab logs in with this phone number and returns the account tab. Its income entry
        // leads to the password gate, not straight to income.
        StartTest.mineTab("13800000001").findViewById(R.id.mine_income_tv).performClick();
        Activity gate = AppRunner.openNext();
        ((EditText) ((ViewGroup) gate.findViewById(R.id.pwd_view)).getChildAt(0)).setText("123456");
        // Confirms the password typed into the first child of pwd_view. The gate then starts the
        // income screen, which openStarted returns.
        gate.findViewById(R.id.bar_right_tv).performClick();
        DocIncomeActivity page = (DocIncomeActivity) AppRunner.openStarted();
        AppRunner.waitFor(() -> shown(page).contains("530.0"));
        // This entry leads to card binding. The binding screen finishes once a valid card has been
        // saved.
        page.findViewById(R.id.doc_appl_tv).performClick();
        BindingBanksActivity banks = fillBank((BindingBanksActivity) AppRunner.openNext(), "中国工商银行", "6222021234567890123");
        AppRunner.waitFor(banks::isFinishing);

        TextView balance = (TextView) page.findViewById(R.id.income_extract_tv);
        // The first apply withdraws the whole balance. The balance text must then read 0.0 and a
        // success toast must appear.
        page.findViewById(R.id.income_apply_tv).performClick();
        AppRunner.waitFor(() -> "0.0".equals(balance.getText().toString()));
        assertEquals("0.0", balance.getText().toString());
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());

        // A second apply at zero balance does not withdraw. Instead, a dialog explains the minimum
        // balance and gives the phone number.
        page.findViewById(R.id.income_apply_tv).performClick();
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv) != null);
        TextView hint = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv);
        assertTrue(hint.getText().toString().contains("余额500元以上才可提现，提现请联系电话：0571-88880000"));

        page.findViewById(R.id.bar_right_tv).performClick();
        Activity records = AppRunner.openNext();
        ListView lv = listIn(records.findViewById(R.id.lv));
        // Two record rows are expected now: the one that already existed, as in the income test,
        // plus the new withdrawal.
        AppRunner.waitFor(() -> {
            shown(records);
            return lv.getAdapter() != null && lv.getAdapter().getCount() == lv.getHeaderViewsCount() + lv.getFooterViewsCount() + 2;
        });
        assertEquals(lv.getHeaderViewsCount() + lv.getFooterViewsCount() + 2, lv.getAdapter().getCount());
    }

    @Test
    public void deletingSelectedPhotosRemovesThemFromTheAlbumAndTheCard() throws Exception {
        MDocPhotosActivity page = AppRunner.open(MDocPhotosActivity.class, null);
        ListView lv = listIn(page.findViewById(R.id.lv));
        AppRunner.waitFor(() -> {
            shown(page);
            // Waits until more than one data row is laid out below the headers.
            return lv.getChildCount() > lv.getHeaderViewsCount() + 1;
        });
        // The first tap on the bar's right button switches the album into selection mode.
        page.findViewById(R.id.bar_right_tv).performClick();
        shown(page);
        View firstRow = lv.getChildAt(lv.getHeaderViewsCount());
        // Selects the second photo of the first row. The row is fetched again after re-layout
        // before selecting the third photo, because selecting can rebind the row.
        firstRow.findViewById(R.id.photo_delete_2_iv).performClick();
        shown(page);
        lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.photo_delete_3_iv).performClick();
        // The second tap asks to delete the selection, and the dialog's right button confirms it.
        page.findViewById(R.id.bar_right_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_right_tv).performClick();
        AppRunner.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // The card screen reloads the album, so the count in its heading shows the deletion was
        // stored.
        MDocCardActivity card = AppRunner.open(MDocCardActivity.class, null);
        AppRunner.waitFor(() -> AppRunner.texts(card).contains("医生相册  (3)"));
        assertTrue(AppRunner.texts(card).contains("医生相册  (3)"));
    }

    @Test
    public void searchingByKeywordListsTheMatchingDoctorsAndKeepsTheHistory() throws Exception {
        MDocSearchActivity page = AppRunner.open(MDocSearchActivity.class, null);
        EditText input = (EditText) page.findViewById(R.id.compile_et);
        input.setText("心内");
        // Sends the keyboard's search action, which is what starts the search here; setting the
        // text alone does not.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.waitFor(() -> shown(page).contains("张明"));
        assertFalse(shown(page).contains("李华"));

        input.setText("骨科");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword with no match shows the empty-result text instead of rows.
        AppRunner.waitFor(() -> shown(page).contains("暂未搜索到相关结果"));
        assertTrue(shown(page).contains("暂未搜索到相关结果"));

        // Clearing the input brings back the history, which keeps both keywords, including the one
        // that found nothing.
        input.setText("");
        assertTrue(shown(page).contains("心内"));
        assertTrue(shown(page).contains("骨科"));
    }

    @Test
    public void pickingADoctorOpensTheCardToRecommendThem() throws Exception {
        MDocSearchPickActivity page = AppRunner.open(MDocSearchPickActivity.class, null);
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.doc_list_rv);
        // The picker lists doctors without any keyword; the absent name must not be offered.
        AppRunner.waitFor(() -> shown(page).contains("李华"));
        assertTrue(shown(page).contains("张明"));
        assertFalse(shown(page).contains("王芳"));
        // Only the rows the RecyclerView has laid out are searched, so the wanted doctor must be
        // among the visible children.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.doc_name_tv);
            if (name != null && "李华".equals(name.getText().toString())) {
                row.performClick();
            }
        }
        Activity next = AppRunner.openNext();
        assertTrue(next instanceof MDocCardActivity);
        AppRunner.waitFor(() -> AppRunner.texts(next).contains("护士介绍"));
        // The card opened from the picker shows the recommend button.
        assertEquals(View.VISIBLE, next.findViewById(R.id.mdoc_card_recommend_tv).getVisibility());
    }

    @Test
    public void articlesListThePublishedAndDraftsAndADeleteIsStored() throws Exception {
        MDocArticlesActivity page = AppRunner.open(MDocArticlesActivity.class, null);
        // Waits for both the published list and the draft count, since they can arrive separately.
        AppRunner.waitFor(() -> shown(page).contains("如何正确测量血压") && shown(page).contains("草稿箱(1)"));
        assertTrue(shown(page).contains("冬季心血管疾病的预防"));
        assertFalse(shown(page).contains("术后伤口护理"));
        assertTrue(shown(page).contains("草稿箱(1)"));

        RecyclerView rv = (RecyclerView) page.findViewById(R.id.view_rv);
        // Deletes the first published article and confirms with the dialog's right button.
        rv.getChildAt(0).findViewById(R.id.delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        AppRunner.waitFor(() -> !shown(page).contains("如何正确测量血压"));
        assertFalse(shown(page).contains("如何正确测量血压"));

        // A fresh instance reloads the list, so the article staying absent shows the delete was
        // stored.
        MDocArticlesActivity again = AppRunner.open(MDocArticlesActivity.class, null);
        AppRunner.waitFor(() -> shown(again).contains("冬季心血管疾病的预防"));
        assertFalse(shown(again).contains("如何正确测量血压"));
    }
}
