package mdistance.net.manager;

import java.util.Map;

import mdistance.net.manager.emr.EmrRecordManager;
import mdistance.net.manager.examine.ExamineDetailsManager;
import mdistance.net.manager.examine.ExaminesManager;
import mdistance.net.res.examine.JIANCHAXXX;
import mdistance.net.res.examine.JIANYANJGXX;
import mdistance.net.res.examine.emr.BookEmrPatient;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 远程病历、检查检验
 */
public interface DistanceApi {
    //住院病历列表
    @POST("./")
    Call<MBaseResultObject<BookEmrPatient>> hosNotes(@HeaderMap Map<String, String> map, @Body MBaseReq req);

    //病历记录
    @POST("./")
    Call<MBaseResultObject<String>> emrRecord(@HeaderMap Map<String, String> map, @Body EmrRecordManager.EmrRecordReq req);

    //检查检验单列表
    @POST("./")
    Call<MBaseResultObject<JIANCHAXXX>> examines(@HeaderMap Map<String, String> map, @Body ExaminesManager.ExaminesReq req);

    //检查检验结果
    @POST("./")
    Call<MBaseResultObject<JIANYANJGXX>> examineDetails(@HeaderMap Map<String, String> map, @Body ExamineDetailsManager.ExamineDetailsReq req);
}
