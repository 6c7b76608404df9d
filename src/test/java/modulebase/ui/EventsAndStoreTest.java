/*
 * Robolectric tests for three shared UI pieces. A MessageEvent posted on the default EventBus must
 * finish only the activity it targets. Building a new picture-consult push's refresh class must
 * add one to the picture-consult unread count that MessageManager reports. The action sheet, menu
 * and retract-confirm popups must each call their listener when the matching view is tapped.
 */
package modulebase.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.app.AppRunner;
import com.app.ui.getui.PushVo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import maccount.ui.activity.account.MAccountVerManagerActivity;
import maccount.ui.activity.account.MAccountVerStateActivity;
import modulebase.R;
import modulebase.db.message.MessageManager;
import modulebase.ui.event.MessageEvent;
import modulebase.ui.popup.ActionSheetPopup;
import modulebase.ui.popup.menu.MenuPopup;
import modulebase.ui.popup.menu.MessageBackPopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventsAndStoreTest {

    /**
     * Every event gets the same type and result, so between posts in a test only the target class
     * differs.
     */
    private static MessageEvent event(Class<?> target) {
        MessageEvent event = new MessageEvent();
        event.type = 1;
        event.result = "succeed";
        event.setTargets(target);
        return event;
    }

    @Test
    public void anEventReachesOnlyTheScreenItTargets() throws Exception {
        AppRunner.startServer();
        Intent intent = new Intent().putExtra("arg0", "330102199001011234").putExtra("arg1", "1");
        MAccountVerStateActivity page = AppRunner.open(MAccountVerStateActivity.class, intent);
        // The first post targets a different screen, and the open page must still be running
        // afterwards. This shows delivery is filtered by target and not by type or result.
        EventBus.getDefault().post(event(MAccountVerManagerActivity.class));
        assertFalse(page.isFinishing());
        EventBus.getDefault().post(event(MAccountVerStateActivity.class));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aNewConsultPushCountsOneUnreadPictureConsultInTheMessageTable() {
        // The count is read first, so the check holds whatever earlier seeds left. getRefreshClass
        // is called only for its effect on the message table, and its return value is ignored.
        int before = MessageManager.getLatest().getPicConsultUnread();
        PushVo vo = new PushVo();
        vo.type = "CONSULT_ISSUE";
        vo.consultType = "ONE2ONEPIC";
        vo.consultId = "c1";
        vo.getRefreshClass();
        assertEquals(before + 1, MessageManager.getLatest().getPicConsultUnread());
    }

    @Test
    public void popupsReportTheChoiceMade() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each popup gets one slot, starting at -1 so that a callback that never fires fails its
        // assertion. An array is used because the lambdas cannot assign to a local variable.
        final int[] chosen = {-1, -1, -1};
        ActionSheetPopup sheet = new ActionSheetPopup(activity);
        sheet.setListener((topic, index, value) -> chosen[0] = index);
        sheet.getContentView().findViewById(R.id.camera_tv).performClick();

        MenuPopup menu = new MenuPopup(activity);
        menu.setOnItemClickListener((view, position) -> chosen[1] = position);
        menu.setItems("撤回", "复制");
        ((android.view.ViewGroup) menu.getContentView()).getChildAt(1).performClick();

        MessageBackPopup back = new MessageBackPopup(activity);
        back.setCallback(() -> chosen[2] = 1);
        back.getContentView().findViewById(R.id.msg_back_tv).performClick();

        assertEquals(1, chosen[0]);
        assertEquals(1, chosen[1]);
        assertEquals(1, chosen[2]);
    }
}
