/*
 * Fetches one application by id. initRequest names the detail service, setId fills in the id, and
 * sendRequest posts through PlusApi. It reports 800 on success or 801 on failure to the callback,
 * which PlusDetailActivity switches on.
 */
package mplus.net.manager;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import mplus.net.res.plus.AppOutpatDTO;
import retrofit2.Retrofit;

/**
 * 加号申请详情：成功 800 返回 AppOutpatDTO，失败 801
 */
public class PlusDetailManager extends MBaseManager {
    private PlusReq req;

    public PlusDetailManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new PlusReq();
        req.service = "smarthos.appointment.plus.detail";
        setBaseReq(req);
    }

    public void setId(String id) {
        // This writes into the request made by initRequest, so it must come after that.
        req.id = id;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PlusApi api = retrofit.create(PlusApi.class);
        api.plusDetail(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<AppOutpatDTO>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                // Every failure collapses to 801 whatever its result code, so callers cannot tell
                // causes apart by the code.
                return 801;
            }

            @Override
            public int onSucceedCode(int code) {
                return 800;
            }
        });
    }

    public static class PlusReq extends MBaseReq {
        public String id;
    }
}
