package modulebase.net;

import com.app.AppRunner;
import com.retrofits.net.listener.ResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import modulebase.net.config.EnvironmentUtil;
import modulebase.net.manager.user.UserInfoManager;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NetworkBaseTest {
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
    public void expiredLoginReachesOnBackAsMinus1302() throws Exception {
        EnvironmentUtil.setToken("no-such-token");
        new UserInfoManager(callback).doRequest();
        AppRunner.waitFor(() -> what != 0);
        assertEquals(-1302, what);
    }
}
