/*
 * Lists a patient's physical exam reports at one hospital over a date window that ends today.
 * query and queryOther both fill the hospital and card fields through setQuery and differ only in
 * window length: one year or three years. sendRequest then posts the ReportReq through
 * ReportApi.medicals and returns the list. Result codes are left to MBaseCallback.
 */
package mpat.net.manager.report.medical;

import com.retrofits.net.listener.ResultCallback;

import java.util.Calendar;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import mpat.net.manager.report.ReportApi;
import mpat.net.req.ReportReq;
import mpat.net.res.report.medical.MedicalRes;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 体检报告列表：成功 300 返回 List&lt;MedicalRes&gt;，失败 301
 */
public class MedicalListManager extends MBaseManager {
    private ReportReq req;

    public MedicalListManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ReportReq();
        req.service = "smarthos.report.medical.list";
        setBaseReq(req);
    }

    /**
     * 一年内的报告
     */
    public void query(String hosId, String patIdcard, String cardType) {
        setQuery(hosId, patIdcard, cardType);
        // The window is fixed when this runs, not when the request is sent. A query prepared
        // before midnight and sent after it still ends on the earlier day.
        req.setDateRange(Calendar.YEAR, 1);
    }

    /**
     * 三年内的报告
     */
    public void queryOther(String hosId, String patIdcard, String cardType) {
        setQuery(hosId, patIdcard, cardType);
        req.setDateRange(Calendar.YEAR, 3);
    }

    private void setQuery(String hosId, String patIdcard, String cardType) {
        req.hosId = hosId;
        req.patIdcard = patIdcard;
        req.cardType = cardType;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ReportApi api = retrofit.create(ReportApi.class);
        api.medicals(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<MedicalRes>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<MedicalRes>> response) {
                return response.body().list;
            }
        });
    }
}
