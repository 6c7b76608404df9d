/*
 * Declares the Retrofit service behind the multidisciplinary consultation tasks in this package.
 * Each task creates it, calls one method and enqueues the call. Every method posts its request
 * body to the same relative path "./" with a header map from the caller, so calls differ by body
 * and not by URL. Results come back either as a bare MBaseResult or as an MBaseResultObject that
 * wraps a typed payload.
 */
package brirolin.net.mdt.service;

import java.util.Map;

import brirolin.net.req.mdt.MdtOrderDetailsReq;
import brirolin.net.req.mdt.MdtOrderReportCheckReq;
import brirolin.net.req.mdt.MdtOrderReportReq;
import brirolin.net.req.mdt.MdtOrderUpdateReq;
import brirolin.net.req.mdt.MdtOrdersReq;
import brirolin.net.req.mdt.MdtServiceReq;
import brirolin.net.req.mdt.MdtServiceTeamReq;
import brirolin.net.res.mdt.ConsultReport;
import brirolin.net.res.mdt.MdtConRes;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.mdt.DocTeamRes;
import modulebase.net.res.mdt.TeamServiceRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Retrofit.create builds this at runtime from the Retrofit instance passed to a task's
 * sendRequest, and each call runs asynchronously through enqueue.
 */
public interface MdtConsultApi {
    //订单详情
    @POST("./")
    Call<MBaseResultObject<MdtConRes>> getOrderDetails(@HeaderMap Map<String,String> map, @Body MdtOrderDetailsReq reqBean);
    //判断订单是否有报告
    @POST("./")
    Call<MBaseResult> checkOrderReport(@HeaderMap Map<String,String> map, @Body MdtOrderReportCheckReq reqBean);

    //提交报告
    @POST("./")
    Call<MBaseResultObject<ConsultReport>> reportOrder(@HeaderMap Map<String,String> map, @Body MdtOrderReportReq reqBean);

    //修改订单
    @POST("./")
    Call<MBaseResultObject<MdtConRes>> updateOrder(@HeaderMap Map<String,String> map, @Body MdtOrderUpdateReq reqBean);

    //订单列表(病人端、医生端--待响应、医生端--进行中)
    @POST("./")
    Call<MBaseResultObject<MdtConRes>> listOrders(@HeaderMap Map<String,String> map, @Body MdtOrdersReq reqBean);


    //专家团队选择服务列表
    @POST("./")
    Call<MBaseResultObject<TeamServiceRes>> listTeamServices(@HeaderMap Map<String,String> map, @Body MdtServiceReq reqBean);

    //团队服务下的医生信息列表
    @POST("./")
    Call<MBaseResultObject<DocTeamRes>> listServiceDoctors(@HeaderMap Map<String,String> map, @Body MdtServiceTeamReq reqBean);


    //更改订单状态(取消、完成视频会诊)
    @POST("./")
    Call<MBaseResult> updateOrderStatus(@HeaderMap Map<String,String> map, @Body MdtOrderDetailsReq reqBean);
}
