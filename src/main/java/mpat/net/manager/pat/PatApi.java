/*
 * Declares the Retrofit calls for patients and patient groups: group listing, group changes,
 * patient details, update, search and phrases.
 */
package mpat.net.manager.pat;

import java.util.Map;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;
import mpat.net.req.PatReq;
import mpat.net.res.pat.details.PatDetails;
import mpat.net.res.pat.details.PatUpdateRes;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.net.res.pat.group.DocPatGroupVo;
import mpat.net.res.pat.group.FollowDocpatVoResult;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * All calls post to "./" with a PatReq body, so the service field set by each manager selects the
 * operation. groupSet serves deleting, renaming and setting groups, which differ only by that
 * service value.
 */
public interface PatApi {
    //全部分组和分组中的患者
    @POST("./")
    Call<MBaseResultObject<DocPatGroupVo>> groupPats(@HeaderMap Map<String, String> map, @Body PatReq req);

    //添加分组
    @POST("./")
    Call<MBaseResultObject<DocPatGroup>> groupAdd(@HeaderMap Map<String, String> map, @Body PatReq req);

    //删除、修改分组，设置患者的分组
    @POST("./")
    Call<MBaseResult> groupSet(@HeaderMap Map<String, String> map, @Body PatReq req);

    //患者详情
    @POST("./")
    Call<MBaseResultObject<PatDetails>> patDetails(@HeaderMap Map<String, String> map, @Body PatReq req);

    //修改患者星标和备注
    @POST("./")
    Call<MBaseResultObject<PatUpdateRes>> patUpdate(@HeaderMap Map<String, String> map, @Body PatReq req);

    //搜索患者
    @POST("./")
    Call<MBaseResultObject<FollowDocpatVoResult>> patSearch(@HeaderMap Map<String, String> map, @Body PatReq req);

    //常用语
    @POST("./")
    Call<MBaseResultObject<String>> phrases(@HeaderMap Map<String, String> map, @Body PatReq req);
}
