/*
 * Retrofit interface for the report features: hospitals, a patient's visit info, examination and
 * lab report lists, lab report items, physical exam lists and details, and doctors who offer
 * report reading or medication advice. All eight calls post a ReportReq with caller-supplied
 * headers to the same relative path "./". They differ only in the request body and in the result
 * type each one declares.
 */
package mpat.net.manager.report;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;
import mpat.net.req.ReportReq;
import mpat.net.res.report.YyghYyxx;
import mpat.net.res.report.check.CheckDetailResult;
import mpat.net.res.report.check.CheckReportResult;
import mpat.net.res.report.check.TestReportResult;
import mpat.net.res.report.medical.MedicalAllRes;
import mpat.net.res.report.medical.MedicalDoc;
import mpat.net.res.report.medical.MedicalRes;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Each method wraps its result in MBaseResultObject. hosPatInfo alone uses Object as the element
 * type, so its items arrive untyped.
 */
public interface ReportApi {
    //可查报告的医院
    @POST("./")
    Call<MBaseResultObject<YyghYyxx>> hospitals(@HeaderMap Map<String, String> map, @Body ReportReq req);

    //患者在医院的就诊信息
    @POST("./")
    Call<MBaseResultObject<Object>> hosPatInfo(@HeaderMap Map<String, String> map, @Body ReportReq req);

    //检查报告
    @POST("./")
    Call<MBaseResultObject<TestReportResult>> examineReports(@HeaderMap Map<String, String> map, @Body ReportReq req);

    //检验报告
    @POST("./")
    Call<MBaseResultObject<CheckReportResult>> verifyReports(@HeaderMap Map<String, String> map, @Body ReportReq req);

    //检验报告的各项
    @POST("./")
    Call<MBaseResultObject<CheckDetailResult>> verifyDetails(@HeaderMap Map<String, String> map, @Body ReportReq req);

    //体检报告
    @POST("./")
    Call<MBaseResultObject<MedicalRes>> medicals(@HeaderMap Map<String, String> map, @Body ReportReq req);

    //体检报告详情
    @POST("./")
    Call<MBaseResultObject<MedicalAllRes>> medicalDetails(@HeaderMap Map<String, String> map, @Body ReportReq req);

    //报告解读、用药咨询的医生
    @POST("./")
    Call<MBaseResultObject<MedicalDoc>> medicalDocs(@HeaderMap Map<String, String> map, @Body ReportReq req);
}
