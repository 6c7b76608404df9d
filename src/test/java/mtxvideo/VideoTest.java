/*
 * Robolectric tests for joining MDT video rooms from the doctor's order list and for the
 * video-consult call screen, logged in before each test. enterFromOrders opens the orders screen,
 * lays it out again on each poll until the first ListView (found depth-first by find) has a child
 * row at the given position, then taps that row's enter button. What the tap leads to, a room
 * screen or a toast, is then read with openNext or ShadowToast.
 */
package mtxvideo;

import android.app.Activity;
import android.view.View;

import com.app.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import brirolin.ui.activity.mdt.MMDTOrderActivity;
import modulebase.R;
import modulebase.ui.activity.App;
import modulebase.utils.other.ActivityJumper;
import mtxvideo.ui.activity.preview.MVideoActivity;
import mtxvideo.ui.activity.rtc.RTCActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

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

    /** Opens the doctor's MDT orders and taps 进入 on the row of the given position. */
    private static MMDTOrderActivity enterFromOrders(int position) throws Exception {
        MMDTOrderActivity orders = AppRunner.open(MMDTOrderActivity.class, null);
        // A one-element array lets the polling lambda hand the found list back out.
        android.widget.ListView[] lv = new android.widget.ListView[1];
        AppRunner.waitFor(() -> {
            layout(orders);
            lv[0] = find(orders.getWindow().getDecorView());
            // getChildCount counts only laid-out rows, so the position must fit within the
            // 1920-pixel-high screen.
            return lv[0] != null && lv[0].getChildCount() > position;
        });
        lv[0].getChildAt(position).findViewById(R.id.order_in_tv).performClick();
        return orders;
    }

    private static android.widget.ListView find(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView lv = find(group.getChildAt(i));
                // The first ListView in depth-first order wins; null means the tree has none.
                if (lv != null) {
                    return lv;
                }
            }
        }
        return null;
    }

    @Test
    public void joiningAnMdtOrderOpensItsRoomWithTheDoctorAndHangUpLeaves() throws Exception {
        enterFromOrders(0);
        Activity[] room = new Activity[1];
        // The room opens only after the server answers, so openNext is polled until it returns a
        // screen. Its checked ClassNotFoundException is wrapped because the lambda cannot throw
        // it.
        AppRunner.waitFor(() -> {
            try {
                room[0] = AppRunner.openNext();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            return room[0] != null;
        });
        assertTrue(room[0] instanceof RTCActivity);
        // The room number and the participant name are shown as labelled texts.
        assertTrue(AppRunner.texts(room[0]).contains("房间号：880201"));
        assertTrue(AppRunner.texts(room[0]).contains("参会人：张明"));
        // Hanging up finishes the room screen at once.
        room[0].findViewById(R.id.hang_up_tv).performClick();
        assertTrue(room[0].isFinishing());
    }

    @Test
    public void anOrderWithoutARoomSaysSoAndOpensNothing() throws Exception {
        // Row 2 is an order with no room.
        enterFromOrders(2);
        AppRunner.waitFor(() -> "会诊不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("会诊不存在", ShadowToast.getTextOfLatestToast());
        // openNext gives null because no screen was started.
        assertNull(AppRunner.openNext());
    }

    @Test
    public void theVideoConsultKeyOpensTheCallScreenOfTheLoggedInDoctor() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The call screen is looked up by class name through the application and started with
        // ActivityJumper, not by a tap.
        ActivityJumper.startActivity(app.resolveClass("MVideoActivity"));
        Activity call = AppRunner.openNext();
        assertTrue(call instanceof MVideoActivity);
        // The name shown is the logged-in doctor's, and the call waits for a patient to connect.
        assertTrue(AppRunner.texts(call).contains("张明"));
        assertTrue(AppRunner.texts(call).contains("等待患者接入…"));
        call.findViewById(R.id.hang_up_tv).performClick();
        assertTrue(call.isFinishing());
    }
}
