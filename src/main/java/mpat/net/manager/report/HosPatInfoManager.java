/*
 * Asks one hospital for a patient's visit records, with the patient identified by ID card number
 * and card type. setPatInfo fills the ReportReq built in initRequest, and sendRequest posts it
 * through ReportApi.hosPatInfo. That call's element type is plain Object, so the caller gets an
 * untyped list. Failures map to 2227 and successes to 2226.
 */
package mpat.net.manager.report;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import mpat.net.req.ReportReq;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 患者在医院的就诊信息：成功 2226 返回就诊记录的列表（空表示医院没有该患者），失败 2227
 */
public class HosPatInfoManager extends MBaseManager {
    private ReportReq req;

    public HosPatInfoManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ReportReq();
        req.service = "smarthos.report.hos.pat.info";
        setBaseReq(req);
    }

    public void setPatInfo(String hosId, String patIdcard, String cardType) {
        req.hosId = hosId;
        req.patIdcard = patIdcard;
        req.cardType = cardType;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ReportApi api = retrofit.create(ReportApi.class);
        api.hosPatInfo(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<Object>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<Object>> response) {
                // The list is returned as it is; nothing here treats an empty list differently
                // from a full one, so callers must check its size.
                return response.body().list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 2227;
            }

            @Override
            public int onSucceedCode(int code) {
                return 2226;
            }
        });
    }
}
