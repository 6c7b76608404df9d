/*
 * Lists a patient's examination reports at one hospital over a recent window, for the outpatient
 * or inpatient type chosen at construction. request only fills the ReportReq with the card,
 * hospital, kind and date range; it does not send. sendRequest posts it through
 * ReportApi.examineReports and returns the list, mapping failures to 708 and successes to 706. The
 * static setRange turns a range index into dates and is shared with CheckVerifyRequest.
 */
package mpat.net.request.report.check;

import com.retrofits.net.listener.ResultCallback;

import java.util.Calendar;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import mpat.net.manager.report.ReportApi;
import mpat.net.req.ReportReq;
import mpat.net.res.report.check.TestReportResult;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 检查报告列表：成功 706 返回 List&lt;TestReportResult&gt;，失败 708
 */
public class CheckExamineRequest extends MBaseManager {
    private ReportReq req;

    /**
     * @param reportType 1-1 门诊，1-2 住院
     */
    public CheckExamineRequest(ResultCallback resultCallback, String reportType) {
        super(resultCallback);
        // Set once here and kept for every later query on this object; the value passes through
        // unchecked.
        req.reportType = reportType;
    }

    @Override
    protected void initRequest() {
        req = new ReportReq();
        req.service = "smarthos.report.check.list";
        setBaseReq(req);
    }

    /**
     * @param range     0 一周内，1 一个月内，2 三个月内
     * @param checkKind 检查种类，如 inspcettyp_bchao
     */
    public void request(String patIdcard, String cardType, String hosId, int range, String checkKind) {
        req.patIdcard = patIdcard;
        req.cardType = cardType;
        req.hosId = hosId;
        req.checkKind = checkKind;
        setRange(req, range);
    }

    /**
     * Index 0 gives seven days and 1 gives one month. Every other value, including negatives and
     * anything above 2, falls through to three months. For example, range 5 gives a beginDate
     * three months before today.
     */
    static void setRange(ReportReq req, int range) {
        if (range == 0) {
            req.setDateRange(Calendar.DAY_OF_MONTH, 7);
        } else if (range == 1) {
            req.setDateRange(Calendar.MONTH, 1);
        } else {
            req.setDateRange(Calendar.MONTH, 3);
        }
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ReportApi api = retrofit.create(ReportApi.class);
        api.examineReports(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<TestReportResult>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<TestReportResult>> response) {
                return response.body().list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 708;
            }

            @Override
            public int onSucceedCode(int code) {
                return 706;
            }
        });
    }
}
