/*
 * Declares the Retrofit calls for prescriptions, common prescriptions, diagnoses and drugs. Every
 * method posts to the same relative path "./" with the caller's header map and a request body. The
 * operation is therefore chosen by the service field each manager sets in the body, not by the
 * URL. Managers get an implementation through retrofit.create and enqueue the returned Call.
 */
package mivolia.net.prescription;

import java.util.Map;

import mivolia.net.req.pre.PreHistoryReq;
import mivolia.net.req.pre.PreIllReq;
import mivolia.net.req.pre.PreOrderReq;
import mivolia.net.req.pre.PreSubmitReq;
import mivolia.net.req.pre.PrescriptsReq;
import mivolia.net.req.pre.RecipeUsedReq;
import mivolia.net.req.pre.UsedPrescribeReq;
import mivolia.net.req.pre.drug.DrugDetailsReq;
import mivolia.net.req.pre.drug.DrugListReq;
import mivolia.net.req.pre.drug.DrugsExclusiveReq;
import mivolia.net.res.pre.PreIllRes;
import mivolia.net.res.pre.PreSignatureRes;
import mivolia.net.res.pre.RecipeCountRes;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.net.res.pre.RecipeUsedOrder;
import mivolia.net.res.pre.drug.DrugDetailsRes;
import mivolia.net.res.pre.drug.DrugsExclusivRes;
import mivolia.net.res.pre.drug.DrugsRes;
import mivolia.net.res.pre.drug.DurgUsageRes;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 描述：处方、药品请求api
 */

public interface PrescriptionApi {

    /**处方详情*/
    @POST("./")
    Call<MBaseResultObject<RecipeOrderVO>> queryOrderDetails(@HeaderMap Map<String, String> headers, @Body PreOrderReq bean);

    /**召回、签名等处方操作*/
    @POST("./")
    Call<MBaseResult> updateOrder(@HeaderMap Map<String, String> headers, @Body PreOrderReq bean);

    /**提交处方*/
    @POST("./")
    Call<MBaseResultObject<RecipeOrderVO>> submitOrder(@HeaderMap Map<String, String> headers, @Body PreSubmitReq bean);

    /**我的处方、历史处方列表*/
    @POST("./")
    Call<MBaseResultObject<RecipeOrderVO>> queryOrders(@HeaderMap Map<String, String> headers, @Body PrescriptsReq bean);

    /**
     * History prescriptions share the RecipeOrderVO result wrapper with queryOrders but take a
     * PreHistoryReq body.
     */
    @POST("./")
    Call<MBaseResultObject<RecipeOrderVO>> queryHistoryOrders(@HeaderMap Map<String, String> headers, @Body PreHistoryReq bean);

    /**各状态处方数量*/
    @POST("./")
    Call<MBaseResultObject<RecipeCountRes>> queryOrderCount(@HeaderMap Map<String, String> headers, @Body MBaseReq bean);

    /**医生签名信息*/
    @POST("./")
    Call<MBaseResultObject<PreSignatureRes>> querySignature(@HeaderMap Map<String, String> headers, @Body MBaseReq bean);

    /**常用方*/
    @POST("./")
    Call<MBaseResultObject<RecipeUsedOrder>> queryUsedOrders(@HeaderMap Map<String, String> headers, @Body UsedPrescribeReq bean);

    /**
     * Used alike by the add, modify and delete tasks. The RecipeUsedReq service string decides
     * which operation runs, and each reply is read as a RecipeUsedOrder.
     */
    @POST("./")
    Call<MBaseResultObject<RecipeUsedOrder>> updateUsedOrder(@HeaderMap Map<String, String> headers, @Body RecipeUsedReq bean);

    /**诊断查询*/
    @POST("./")
    Call<MBaseResultObject<PreIllRes>> queryIlls(@HeaderMap Map<String, String> headers, @Body PreIllReq bean);

    /**药品*/
    @POST("./")
    Call<MBaseResultObject<DrugsRes>> queryDrugs(@HeaderMap Map<String, String> headers, @Body DrugListReq bean);

    /**
     * Returns the details of one drug for a DrugDetailsReq, as used by DrugDetailsManager.
     */
    @POST("./")
    Call<MBaseResultObject<DrugDetailsRes>> queryDrugDetails(@HeaderMap Map<String, String> headers, @Body DrugDetailsReq bean);

    /**
     * Takes a bare MBaseReq because the usage dictionary needs no parameters beyond the service.
     */
    @POST("./")
    Call<MBaseResultObject<DurgUsageRes>> queryDrugUsage(@HeaderMap Map<String, String> headers, @Body MBaseReq bean);

    /**
     * The only call whose reply type is not wrapped in MBaseResultObject or MBaseResult;
     * ExclusiveManager reads DrugsExclusivRes directly.
     */
    @POST("./")
    Call<DrugsExclusivRes> checkExclusion(@HeaderMap Map<String, String> headers, @Body DrugsExclusiveReq bean);
}
