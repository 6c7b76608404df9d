/*
 * Robolectric tests of a doctor's settings page, own card, another person's card opened for
 * recommendation, and card editor, run against the server AppRunner starts after logging in as a
 * seeded doctor. The settings and card helpers wait for values that only appear after loading.
 * Their waitFor results are not asserted, so the assertions that follow are what fail when loading
 * does not finish. Changes are checked by opening a fresh screen, which reloads from the server,
 * instead of trusting the state of the screen that made them.
 */
package dranodor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.AppRunner;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dranodor.ui.activity.MDocSettingActivity;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.card.MDocCardEditActivity;
import dranodor.ui.bean.PhotoEditBean;
import modulebase.ui.view.edit.MaxEditextLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The doctor's settings, card and card editor against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorCardTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        AppRunner.login("13800000001", "123456");
    }

    private static MDocSettingActivity openSettings() throws Exception {
        // "19.99元" is a price that appears only once the settings have loaded, so it serves as the
        // load signal.
        MDocSettingActivity page = AppRunner.open(MDocSettingActivity.class, null);
        AppRunner.waitFor(() -> AppRunner.texts(page).contains("19.99元"));
        return page;
    }

    /**
     * A null intent opens the logged-in doctor's own card; the wait requires the name and the
     * recommended-section count of 2, so the lists have loaded as well as the profile.
     */
    private static MDocCardActivity openCard(Intent intent, String name) throws Exception {
        MDocCardActivity card = AppRunner.open(MDocCardActivity.class, intent);
        AppRunner.waitFor(() -> AppRunner.texts(card).contains(name) && AppRunner.texts(card).contains("精选推荐  (2)"));
        return card;
    }

    @Test
    public void settingsShowTheStoredPricesAndReplyLimit() throws Exception {
        MDocSettingActivity page = openSettings();
        assertTrue(AppRunner.texts(page).contains("5条"));
        assertTrue(AppRunner.texts(page).contains("30.0元"));
        assertTrue(((SwitchButton) page.findViewById(R.id.open_plus_sb)).isChecked());
        assertFalse(((SwitchButton) page.findViewById(R.id.open_video_pic_sb)).isChecked());
        // With video consult off, its price row is hidden with GONE.
        assertEquals(View.GONE, page.findViewById(R.id.setting_video_open_pic_rl).getVisibility());
    }

    @Test
    public void openingVideoConsultWithAPriceIsStored() throws Exception {
        MDocSettingActivity page = openSettings();
        ((SwitchButton) page.findViewById(R.id.open_video_pic_sb)).setChecked(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.dialog_input_et);
        assertEquals("50.0", input.getText().toString());
        input.setText("60.5");
        dialog.findViewById(R.id.dialog_right_tv).performClick();
        AppRunner.waitFor(() -> AppRunner.texts(page).contains("60.5元"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.setting_video_open_pic_rl).getVisibility());

        // A new instance reloads from the server, so the price of 60.5 and the switched-on state
        // must have been stored, not only shown.
        MDocSettingActivity again = openSettings();
        assertTrue(AppRunner.texts(again).contains("60.5元"));
        assertTrue(((SwitchButton) again.findViewById(R.id.open_video_pic_sb)).isChecked());
    }

    @Test
    public void closingPlusAfterConfirmingIsStored() throws Exception {
        MDocSettingActivity page = openSettings();
        ((SwitchButton) page.findViewById(R.id.open_plus_sb)).setChecked(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_left_tv)).performClick();
        // The hint text shown while plus is off confirms that the change went through on this
        // screen.
        AppRunner.waitFor(() -> AppRunner.texts(page).contains("开启后患者可以向您申请加号，需要您同意。"));

        MDocSettingActivity again = openSettings();
        assertFalse(((SwitchButton) again.findViewById(R.id.open_plus_sb)).isChecked());
    }

    @Test
    public void theOwnCardShowsTheProfileNoticesAndChoices() throws Exception {
        MDocCardActivity card = openCard(null, "张明");
        assertTrue(AppRunner.texts(card).contains("市第一人民医院"));
        assertTrue(AppRunner.texts(card).contains("每周一上午、周三下午心内科专家门诊"));
        assertTrue(AppRunner.texts(card).contains("外出学习，暂停门诊"));
        assertTrue(AppRunner.texts(card).contains("医生说  (2)"));
        assertTrue(AppRunner.texts(card).stream().anyMatch(t -> t.startsWith("医生文章  (")));
        assertTrue(AppRunner.texts(card).stream().anyMatch(t -> t.startsWith("医生相册  (")));
        // The recommend view stays hidden on the doctor's own card.
        assertEquals(View.GONE, card.findViewById(R.id.mdoc_card_recommend_tv).getVisibility());
    }

    /** Lays the screen out as a phone would, so that list rows exist. */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
    }

    /**
     * Lays the page out again on each call so the rows reflect the latest data, then returns the
     * praise view of the row whose name matches exactly, or null if no row matches.
     */
    private static TextView praiseOf(MDocCardActivity card, String patName) {
        layout(card);
        RecyclerView rv = (RecyclerView) card.findViewById(R.id.mdco_card_consult_rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (patName.equals(((TextView) row.findViewById(R.id.name_tv)).getText().toString())) {
                return (TextView) row.findViewById(R.id.praise_tv);
            }
        }
        return null;
    }

    @Test
    public void aChosenConsultCanBePraisedOnceOnly() throws Exception {
        MDocCardActivity card = openCard(null, "张明");
        TextView praise = praiseOf(card, "王建国");
        assertEquals("3", praise.getText().toString());
        praise.performClick();
        // The count should go from 3 to 4, and a second praise is refused with a toast without
        // changing it.
        AppRunner.waitFor(() -> "4".equals(praiseOf(card, "王建国").getText().toString()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        praiseOf(card, "王建国").performClick();
        AppRunner.waitFor(() -> "您已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
        // A freshly opened card still showing 4 shows the count was stored on the server, not just
        // bumped on the row.
        assertEquals("4", praiseOf(openCard(null, "张明"), "王建国").getText().toString());
    }

    @Test
    public void anotherDoctorsCardOpenedToRecommendCannotBeEdited() throws Exception {
        // arg0 names another person's card and arg1 is the string "true", a card opened for
        // recommendation, which shows the recommend view and blocks editing.
        MDocCardActivity card = AppRunner.open(MDocCardActivity.class,
                new Intent().putExtra("arg0", "n2001").putExtra("arg1", "true"));
        AppRunner.waitFor(() -> AppRunner.texts(card).contains("护士介绍"));
        assertTrue(AppRunner.texts(card).contains("李华"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.mdoc_card_recommend_tv).getVisibility());
        card.findViewById(R.id.mdoc_card_compile_rl).performClick();
        assertEquals("该名片不能编辑", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editingTheCardSavesItAndTheCardShowsTheNewSkill() throws Exception {
        MDocCardActivity card = openCard(null, "张明");
        card.findViewById(R.id.mdoc_card_compile_rl).performClick();
        Activity next = AppRunner.openNext();
        assertTrue(next instanceof MDocCardEditActivity);
        ((MaxEditextLayout) next.findViewById(R.id.doc_skilled_layout)).setText("高血压、心律失常的诊治");
        next.findViewById(R.id.bar_right_tv).performClick();
        // Saving finishes the editor with a success toast, and a reopened card should show the new
        // skill text.
        AppRunner.waitFor(next::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        MDocCardActivity again = openCard(null, "张明");
        assertTrue(AppRunner.texts(again).contains("高血压、心律失常的诊治"));
    }

    @Test
    public void anOutpatientTimeUnderTenCharactersIsNotSaved() throws Exception {
        // The bean extra is an empty PhotoEditBean, so the editor starts without stored data; the
        // outpatient text has 4 characters, below the minimum of 10, so saving shows a toast and
        // the screen stays open.
        MDocCardEditActivity edit = AppRunner.open(MDocCardEditActivity.class,
                new Intent().putExtra("bean", new PhotoEditBean()));
        ((MaxEditextLayout) edit.findViewById(R.id.doc_ill_layout)).setText("周一上午");
        edit.findViewById(R.id.bar_right_tv).performClick();
        assertEquals("医生门诊时间最少10个字", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
