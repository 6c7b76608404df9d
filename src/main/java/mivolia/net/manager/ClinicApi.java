package mivolia.net.manager;

import java.util.Map;

import mivolia.net.req.DictionaryReq;
import mivolia.net.req.consult.ConsultDetailsReq;
import mivolia.net.req.contin.ContinuationReq;
import mivolia.net.req.contin.ContinuationsReq;
import mivolia.net.res.consult.NetRoomDetailsRes;
import mivolia.net.res.contin.ConPresCountRes;
import mivolia.net.res.contin.ContinuationsRes;
import mivolia.ui.bean.SysDictionary;
import mivolia.ui.bean.consult.ConsultsRes;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 描述：咨询详情、续方、字典请求api
 */

public interface ClinicApi {

    /**咨询详情*/
    @POST("./")
    Call<MBaseResultObject<ConsultsRes>> queryConsult(@HeaderMap Map<String, String> headers, @Body ConsultDetailsReq bean);

    /**网络诊间详情*/
    @POST("./")
    Call<MBaseResultObject<NetRoomDetailsRes>> queryRoom(@HeaderMap Map<String, String> headers, @Body ConsultDetailsReq bean);

    /**续方申请详情*/
    @POST("./")
    Call<MBaseResultObject<ContinuationsRes>> queryContinuation(@HeaderMap Map<String, String> headers, @Body ContinuationReq bean);

    /**拒绝续方申请*/
    @POST("./")
    Call<MBaseResult> refuseContinuation(@HeaderMap Map<String, String> headers, @Body ContinuationReq bean);

    /**续方申请列表*/
    @POST("./")
    Call<MBaseResultObject<ContinuationsRes>> queryContinuations(@HeaderMap Map<String, String> headers, @Body ContinuationsReq bean);

    /**续方申请数量*/
    @POST("./")
    Call<MBaseResultObject<ConPresCountRes>> queryContinuationCount(@HeaderMap Map<String, String> headers, @Body MBaseReq bean);

    /**字典*/
    @POST("./")
    Call<MBaseResultObject<SysDictionary>> queryDictionary(@HeaderMap Map<String, String> headers, @Body DictionaryReq bean);
}
