/*
 * Fetches the hospitals whose reports can be looked up, optionally limited to one area.
 * setLocation writes the area code into the ReportReq from initRequest. sendRequest posts it
 * through ReportApi.hospitals and hands back the list of YyghYyxx items. Success becomes 2223 and
 * failure becomes 2224.
 */
package mpat.net.manager.report;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import mpat.net.req.ReportReq;
import mpat.net.res.report.YyghYyxx;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 可查报告的医院：成功 2223 返回 List&lt;YyghYyxx&gt;，失败 2224
 */
public class HospitalsManager extends MBaseManager {
    private ReportReq req;

    public HospitalsManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ReportReq();
        req.service = "smarthos.report.hos.list";
        setBaseReq(req);
    }

    /**
     * @param areaCode 地区代码，null 为全部
     */
    public void setLocation(String areaCode) {
        // The value stays on req until it is changed, so a reused manager needs another call with
        // null to widen a later query back to all areas.
        req.areaCode = areaCode;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ReportApi api = retrofit.create(ReportApi.class);
        api.hospitals(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<YyghYyxx>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<YyghYyxx>> response) {
                return response.body().list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 2224;
            }

            @Override
            public int onSucceedCode(int code) {
                return 2223;
            }
        });
    }
}
