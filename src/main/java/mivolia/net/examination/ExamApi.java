package mivolia.net.examination;

import java.util.Map;

import mivolia.net.req.exa.ExaBillingReq;
import mivolia.net.req.exa.ExaDetailsReq;
import mivolia.net.req.exa.ExaMeDataReq;
import mivolia.net.req.exa.ExaminationChildReq;
import mivolia.net.req.exa.ExaminationsReq;
import mivolia.net.res.exa.ExamDataRes;
import mivolia.net.res.exa.ExaminationsChildRes;
import mivolia.net.res.exa.ExaminationsRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 描述：检验检查请求api
 */

public interface ExamApi {

    /**检查检验列表*/
    @POST("./")
    Call<MBaseResultObject<ExaminationsRes>>queryExaminations(@HeaderMap Map<String, String> headers, @Body ExaminationsReq bean);

    /**查询检查检验子项*/
    @POST("./")
    Call<MBaseResultObject<ExaminationsChildRes>>queryChildren(@HeaderMap Map<String, String> headers, @Body ExaminationChildReq bean);

    /**检查检验:选择收费*/
    @POST("./")
    Call<MBaseResultObject<ExamDataRes>>queryMeData(@HeaderMap Map<String, String> headers, @Body ExaMeDataReq bean);

    /*检验详情*/
    @POST("./")
    Call<MBaseResultObject<ExamDataRes>>queryDetails(@HeaderMap Map<String, String> headers, @Body ExaDetailsReq bean);

    /*检验: 收费*/
    @POST("./")
    Call<MBaseResultObject<ExamDataRes>>queryBilling(@HeaderMap Map<String, String> headers, @Body ExaBillingReq bean);

}
