/*
 * Loads one page of doctors who offer report reading or medication advice, filtered by service
 * type. setServiceType writes the filter into the ReportReq built by initRequest. sendRequest
 * posts it through ReportApi.medicalDocs, and the callback saves the page info with setPage before
 * returning the list. No result codes are overridden, so they come from MBaseCallback.
 */
package mpat.net.manager.report.medical;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.res.MBaseResultObject;
import mpat.net.manager.report.ReportApi;
import mpat.net.req.ReportReq;
import mpat.net.res.report.medical.MedicalDoc;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 提供报告解读或用药咨询的医生（分页）：成功 300 返回 List&lt;MedicalDoc&gt;，失败 301
 */
public class MedicalDocsManager extends MBasePageManager {
    private ReportReq req;

    public MedicalDocsManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ReportReq();
        req.service = "smarthos.report.medical.doc.page";
        setBaseReq(req);
    }

    /**
     * @param serviceType PHYSICAL_EXAMINATION 报告解读，MEDICATION_CONSULT 用药咨询
     */
    public void setServiceType(String serviceType) {
        req.serviceType = serviceType;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ReportApi api = retrofit.create(ReportApi.class);
        api.medicalDocs(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<MedicalDoc>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<MedicalDoc>> response) {
                // Saving the page info before returning keeps the manager's paging state matched
                // to the list just delivered.
                setPage(response.body().page);
                return response.body().list;
            }
        });
    }
}
