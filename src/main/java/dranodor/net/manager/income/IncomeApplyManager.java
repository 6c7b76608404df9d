/*
 * Applies to withdraw income. The request is a plain MBaseReq carrying only the apply service, so
 * no amount or account is sent from here. sendRequest posts it via DocApi.applyIncome and reports
 * 1 on success and 2 on failure.
 */
package dranodor.net.manager.income;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.manager.DocApi;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 申请提现：成功 1，失败 2
 */
public class IncomeApplyManager extends MBaseManager {
    private MBaseReq req;

    public IncomeApplyManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.income.extract.apply";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        // There is no onParseResponse override, so no body handling is added here.
        api.applyIncome(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 2;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1;
            }
        });
    }
}
