/*
 * Loads the full details of one physical exam, identified by hospital id and exam code. setData
 * fills the ReportReq from initRequest, and sendRequest posts it through ReportApi.medicalDetails
 * with a plain MBaseCallback. Nothing is overridden, so parsing the body and choosing result codes
 * are left entirely to the base callback.
 */
package mpat.net.manager.report.medical;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import mpat.net.manager.report.ReportApi;
import mpat.net.req.ReportReq;
import mpat.net.res.report.medical.MedicalAllRes;
import retrofit2.Retrofit;

/**
 * 体检报告详情：成功 300 返回 MedicalAllRes，失败 301
 */
public class MedicalManager extends MBaseManager {
    private ReportReq req;

    public MedicalManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ReportReq();
        req.service = "smarthos.report.medical.details";
        setBaseReq(req);
    }

    public void setData(String hosId, String checkcode) {
        req.hosId = hosId;
        req.checkcode = checkcode;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ReportApi api = retrofit.create(ReportApi.class);
        api.medicalDetails(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<MedicalAllRes>>(this, req));
    }
}
