/*
 * Checks how request tasks report to a ResultCallback. onBack copies the code, payload and message
 * into the test's fields, and each test polls until what is non-zero. So what doubles as the
 * arrival flag and must be reset to 0 before each further request. The three tests cover a paged
 * list, a server failure and an expired token.
 */
package modulebase.net;

import com.app.AppRunner;
import com.retrofits.net.listener.ResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import modulebase.net.config.EnvironmentUtil;
import modulebase.net.manager.user.UserInfoManager;

import java.util.List;

import brirolin.net.mdt.service.OrderDetailsTask;
import brirolin.net.mdt.service.OrderListTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkBaseTest {
    /**
     * Written from the callback's thread and polled by the test; 0 means no answer yet.
     */
    int what;
    Object data;
    String msg;

    ResultCallback callback = new ResultCallback() {
        @Override
        public void onBack(int w, Object obj, String m, String other) {
            what = w;
            data = obj;
            msg = m;
        }

        @Override
        public void onBackProgress(int msgCode, String key, String url, long fileSize, long downedSize) {
        }
    };

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
    }

    @Test
    public void pagedTaskWalksThePagesAndStartsOverAfterAReset() throws Exception {
        AppRunner.login("13800000001", "123456");
        OrderListTask task = new OrderListTask(callback);
        task.loadDocPendingList();
        task.request();
        AppRunner.waitFor(() -> what != 0);
        // 500 is the code this task reports on success, just as the failure test expects 503.
        assertEquals(500, what);
        // The pending list holds twelve orders in pages of ten: the first page has 10 and the next
        // has 2, which is also the last page.
        assertEquals(10, ((List<?>) data).size());
        assertTrue(task.isFirstPage());
        assertTrue(task.hasNextPage());

        what = 0;
        task.loadPage();
        AppRunner.waitFor(() -> what != 0);
        assertEquals(2, ((List<?>) data).size());
        assertFalse(task.isFirstPage());
        assertTrue(task.isLastPage());

        what = 0;
        // After resetPage, request starts again from page one and returns 10 rows, not another 2.
        task.resetPage();
        task.request();
        AppRunner.waitFor(() -> what != 0);
        assertEquals(10, ((List<?>) data).size());
        assertTrue(task.isFirstPage());
    }

    @Test
    public void aServerFailureReachesOnBackAsTheTasksFailureCodeWithTheServersMessage() throws Exception {
        AppRunner.login("13800000001", "123456");
        OrderDetailsTask task = new OrderDetailsTask(callback);
        task.setConsultId("no-such-order");
        task.request();
        AppRunner.waitFor(() -> what != 0);
        assertEquals(503, what);
        // A failure carries no payload but does carry the server's message.
        assertNull(data);
        assertNotNull(msg);
    }

    @Test
    public void expiredLoginReachesOnBackAsMinus1302() throws Exception {
        // No login in this test: a token unknown to the server makes the request come back as
        // -1302.
        EnvironmentUtil.setToken("no-such-token");
        new UserInfoManager(callback).doRequest();
        AppRunner.waitFor(() -> what != 0);
        assertEquals(-1302, what);
    }
}
