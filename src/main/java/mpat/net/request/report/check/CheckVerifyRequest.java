/*
 * Lists a patient's lab reports at one hospital over a recent window. initRequest fixes reportType
 * to "2" along with the service name. request fills the card and hospital fields and borrows
 * CheckExamineRequest.setRange for the dates. sendRequest posts through ReportApi.verifyReports
 * and returns the list. Result codes are not overridden.
 */
package mpat.net.request.report.check;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import mpat.net.manager.report.ReportApi;
import mpat.net.req.ReportReq;
import mpat.net.res.report.check.CheckReportResult;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 检验报告列表：成功 300 返回 List&lt;CheckReportResult&gt;，失败 301
 */
public class CheckVerifyRequest extends MBaseManager {
    private ReportReq req;

    public CheckVerifyRequest(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ReportReq();
        req.service = "smarthos.report.assay.list";
        // Written only here, so this class always queries report type "2", unlike
        // CheckExamineRequest, which takes the type in its constructor.
        req.reportType = "2";
        setBaseReq(req);
    }

    /**
     * @param range 0 一周内，1 一个月内，2 三个月内
     */
    public void request(String patIdcard, String cardType, String hosId, int range) {
        req.patIdcard = patIdcard;
        req.cardType = cardType;
        req.hosId = hosId;
        // The same index rules as for examination reports apply: out-of-range values mean three
        // months.
        CheckExamineRequest.setRange(req, range);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ReportApi api = retrofit.create(ReportApi.class);
        api.verifyReports(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<CheckReportResult>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<CheckReportResult>> response) {
                return response.body().list;
            }
        });
    }
}
