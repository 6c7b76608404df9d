/*
 * Loads the individual items of one lab report, identified by its report number and hospital.
 * setReportInfo fills the ReportReq from initRequest. sendRequest posts it through
 * ReportApi.verifyDetails and returns the body's list of CheckDetailResult. Result codes are not
 * overridden, so MBaseCallback's defaults apply.
 */
package mpat.net.manager.report.check;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import mpat.net.manager.report.ReportApi;
import mpat.net.req.ReportReq;
import mpat.net.res.report.check.CheckDetailResult;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 检验报告的各项：成功 300 返回 List&lt;CheckDetailResult&gt;，失败 301
 */
public class CheckVerifyManager extends MBaseManager {
    private ReportReq req;

    public CheckVerifyManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ReportReq();
        req.service = "smarthos.report.assay.details";
        setBaseReq(req);
    }

    /**
     * The report number comes first and the hospital id second; both are plain strings, so
     * swapping them still compiles.
     */
    public void setReportInfo(String assayno, String hosId) {
        req.assayno = assayno;
        req.hosId = hosId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ReportApi api = retrofit.create(ReportApi.class);
        api.verifyDetails(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<CheckDetailResult>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<CheckDetailResult>> response) {
                return response.body().list;
            }
        });
    }
}
