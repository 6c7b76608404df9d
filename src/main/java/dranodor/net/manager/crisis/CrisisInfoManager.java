/*
 * Marks one critical value as read. initRequest tags a CrisisReq with the read service and
 * setCriticalNo picks the record. sendRequest posts it via DocApi.readCrisis, reporting 2019 on
 * success and 2020 on failure, with the reply typed as plain MBaseResult.
 */
package dranodor.net.manager.crisis;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.manager.DocApi;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 查看一条危急值（标为已读）：成功 2019，失败 2020
 */
public class CrisisInfoManager extends MBaseManager {
    private CrisisReq req;

    public CrisisInfoManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new CrisisReq();
        req.service = "smarthos.crisis.value.read";
        setBaseReq(req);
    }

    /**
     * Only stores the number, so the caller must trigger request afterwards. The value stays on
     * the request for later sends until it is replaced.
     */
    public void setCriticalNo(String criticalNo) {
        req.criticalNo = criticalNo;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        api.readCrisis(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 2020;
            }

            @Override
            public int onSucceedCode(int code) {
                return 2019;
            }
        });
    }

    public static class CrisisReq extends MBaseReq {
        public String criticalNo;
    }
}
