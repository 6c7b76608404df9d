/*
 * Retrofit interface for consult records and outpatient medical records. Every call posts a
 * RecordReq with the given headers to the same relative path "./". The calls therefore differ only
 * in the request body, such as its service name, and in the result type each one declares.
 */
package mpat.net.manager.record;

import java.util.Map;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;
import mpat.net.req.RecordReq;
import mpat.net.res.record.ConsultRecordsRes;
import mpat.net.res.record.MedicalRecordDetailsRes;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface RecordApi {
    //患者的咨询记录
    @POST("./")
    Call<MBaseResultObject<ConsultRecordsRes>> consultRecords(@HeaderMap Map<String, String> map, @Body RecordReq req);

    //门诊病历详情
    @POST("./")
    Call<MBaseResultObject<MedicalRecordDetailsRes>> medicalDetails(@HeaderMap Map<String, String> map, @Body RecordReq req);

    //保存门诊病历
    @POST("./")
    Call<MBaseResult> medicalSave(@HeaderMap Map<String, String> map, @Body RecordReq req);
}
