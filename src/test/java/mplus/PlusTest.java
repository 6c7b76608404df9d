/*
 * Robolectric tests for the doctor's plus-application list and detail screens, logged in before
 * each test. openList opens the list, waits for its first rows and lays it out at 1080 by 1920 so
 * the RecyclerView makes child views. openDetail opens one application by its "consultId" extra
 * and waits for its explanation text. The tests cover paging on scroll, agreeing and refusing,
 * applications already decided, and a push message that opens a detail.
 */
package mplus;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.AppRunner;
import com.app.ui.activity.push.PushReceiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import modulebase.R;
import mplus.ui.activity.PlusDetailActivity;
import mplus.ui.activity.PlusManagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlusTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        AppRunner.login("13800000001", "123456");
    }

    /** Lays the screen out as a phone of the given height would, so that list rows exist. */
    private static void layout(Activity activity, int height) {
        // Measuring with EXACTLY specs and then laying out gives the window a fixed 1080-pixel
        // width; a RecyclerView creates its child rows only during layout, so rv.getChildAt
        // returns null before this runs.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
    }

    private static PlusManagerActivity openList() throws Exception {
        // The list screen needs no extras, so no intent is passed.
        PlusManagerActivity list = AppRunner.open(PlusManagerActivity.class, null);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        AppRunner.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        layout(list, 1920);
        return list;
    }

    private static PlusDetailActivity openDetail(String id) throws Exception {
        PlusDetailActivity detail = AppRunner.open(PlusDetailActivity.class, new Intent().putExtra("consultId", id));
        // The awaited text belongs to application p1, so this helper fits only p1; the p2 test
        // opens its screen directly and waits for its own text.
        AppRunner.waitFor(() -> AppRunner.texts(detail).contains("申请说明：高血压复诊"));
        return detail;
    }

    @Test
    public void theListShowsTheDoctorsApplicationsAndLoadsTheNextPageAtTheBottom() throws Exception {
        PlusManagerActivity list = openList();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        // The first page loads ten applications.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertTrue(AppRunner.texts(list).contains("王建国"));
        assertTrue(AppRunner.texts(list).contains("待处理"));

        // A 600-pixel-high layout is shorter than ten rows, and a 100000-pixel scroll goes past
        // any content, so the list reaches its end and asks for the next page. The count going
        // from 10 to 12 means two more came back.
        layout(list, 600);
        rv.scrollBy(0, 100000);
        AppRunner.waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    @Test
    public void agreeingOnTheDetailIsStoredAndTheListShowsIt() throws Exception {
        PlusManagerActivity list = openList();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        // Row 0 is application p1, as the final check with openDetail("p1") shows.
        rv.getChildAt(0).performClick();
        Activity next = AppRunner.openNext();
        assertTrue(next instanceof PlusDetailActivity);
        PlusDetailActivity detail = (PlusDetailActivity) next;
        AppRunner.waitFor(() -> AppRunner.texts(detail).contains("申请说明：高血压复诊"));
        assertTrue(AppRunner.texts(detail).contains("男  56岁"));
        assertTrue(AppRunner.texts(detail).contains("待处理"));

        detail.findViewById(R.id.agree_tv).performClick();
        AppRunner.waitFor(() -> AppRunner.texts(detail).contains("已同意"));
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
        // texts are compared whole, so "已同意" does not count; this checks that the agree button's
        // "同意" text is gone.
        assertFalse(AppRunner.texts(detail).contains("同意"));

        // The list is laid out again on each poll so row 0 is rebound and shows the new status
        // once the list has reloaded.
        AppRunner.waitFor(() -> {
            layout(list, 1920);
            return "已同意".equals(((android.widget.TextView) rv.getChildAt(0).findViewById(R.id.status_tv)).getText().toString());
        });
        assertEquals("已同意", ((android.widget.TextView) rv.getChildAt(0).findViewById(R.id.status_tv)).getText().toString());
        // A freshly opened detail of p1 also shows the agreement, so the decision was saved and is
        // not only on the open screen.
        assertTrue(AppRunner.texts(openDetail("p1")).contains("已同意"));
    }

    @Test
    public void anApplicationAlreadyDecidedOffersNoButtons() throws Exception {
        PlusDetailActivity detail = AppRunner.open(PlusDetailActivity.class, new Intent().putExtra("consultId", "p2"));
        AppRunner.waitFor(() -> AppRunner.texts(detail).contains("申请说明：胸闷待查"));
        assertTrue(AppRunner.texts(detail).contains("已同意"));
        // audit_ll holds the agree and refuse buttons; for a decided application it is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.audit_ll).getVisibility());
    }

    @Test
    public void anApplicationAlreadyDecidedElsewhereCannotBeDecidedAgain() throws Exception {
        PlusDetailActivity first = openDetail("p1");
        // Two screens show p1 while it is still pending; the first one decides it.
        PlusDetailActivity second = openDetail("p1");
        first.findViewById(R.id.agree_tv).performClick();
        AppRunner.waitFor(() -> AppRunner.texts(first).contains("已同意"));

        second.findViewById(R.id.refuse_tv).performClick();
        // The refusal's answer comes back asynchronously, so the wait is on the toast. The stale
        // screen gets this message, and the stored status stays agreed.
        AppRunner.waitFor(() -> "该申请已处理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该申请已处理", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.texts(openDetail("p1")).contains("已同意"));
    }

    @Test
    public void aPlusPushOpensTheDetailOfThatApplication() throws Exception {
        // Push payload with type code "A1" and the application id "p1"; the detail opened must be
        // that application's.
        String data = "{\"type\":\"A1\",\"id\":\"p1\",\"userId\":\"d1001\",\"alertBody\":\"您有新的加号申请\"}";
        AppRunner.open(PushReceiveActivity.class, new Intent().putExtra("data", data));
        Activity next = AppRunner.openNext();
        assertTrue(next instanceof PlusDetailActivity);
        AppRunner.waitFor(() -> AppRunner.texts(next).contains("申请说明：高血压复诊"));
        assertTrue(AppRunner.texts(next).contains("王建国"));
    }
}
