package com.dalmevex.net.manager;

import com.dalmevex.net.req.IdReq;
import com.dalmevex.net.req.order.ArrangeReq;
import com.dalmevex.net.req.order.ConsumableRegisterReq;
import com.dalmevex.net.req.order.KeywordReq;
import com.dalmevex.net.req.order.NursingRecordReq;
import com.dalmevex.net.req.order.OrdersReq;
import com.dalmevex.net.req.order.RefuseReq;
import com.dalmevex.net.res.index.NurseAppointment;
import com.dalmevex.net.res.index.NurseServe;
import com.dalmevex.net.res.index.UserNurseIndexVO;
import com.dalmevex.net.res.order.ConsumableRes;
import com.dalmevex.net.res.order.ContactsRes;
import com.dalmevex.net.res.order.OrdersDetailsRes;
import com.dalmevex.net.res.order.RefuseApplyRes;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 护士端接口
 */
public interface NurseApi {
    //首页
    @POST("./")
    Call<MBaseResultObject<UserNurseIndexVO>> index(@HeaderMap Map<String, String> map, @Body MBaseReq req);

    //订单列表
    @POST("./")
    Call<MBaseResultObject<NurseAppointment>> orders(@HeaderMap Map<String, String> map, @Body OrdersReq req);

    //订单详情
    @POST("./")
    Call<MBaseResultObject<OrdersDetailsRes>> orderDetails(@HeaderMap Map<String, String> map, @Body IdReq req);

    //订单操作：取消、出发、开始、完成服务，停止定位，报警
    @POST("./")
    Call<MBaseResult> orderAction(@HeaderMap Map<String, String> map, @Body IdReq req);

    //拒绝原因
    @POST("./")
    Call<MBaseResultObject<RefuseApplyRes>> refuseReasons(@HeaderMap Map<String, String> map, @Body MBaseReq req);

    //拒绝申请
    @POST("./")
    Call<MBaseResult> refuse(@HeaderMap Map<String, String> map, @Body RefuseReq req);

    //安排服务时间
    @POST("./")
    Call<MBaseResultObject<Boolean>> arrange(@HeaderMap Map<String, String> map, @Body ArrangeReq req);

    //订单联系人
    @POST("./")
    Call<MBaseResultObject<ContactsRes>> contacts(@HeaderMap Map<String, String> map, @Body IdReq req);

    //是否需要定位
    @POST("./")
    Call<MBaseResultObject<Boolean>> needLocation(@HeaderMap Map<String, String> map, @Body MBaseReq req);

    //耗材收费码
    @POST("./")
    Call<MBaseResultObject<String>> payCode(@HeaderMap Map<String, String> map, @Body IdReq req);

    //耗材库
    @POST("./")
    Call<MBaseResultObject<ConsumableRes>> consumables(@HeaderMap Map<String, String> map, @Body KeywordReq req);

    //登记耗材
    @POST("./")
    Call<MBaseResultObject<OrdersDetailsRes>> registerConsumables(@HeaderMap Map<String, String> map, @Body ConsumableRegisterReq req);

    //保存护理记录
    @POST("./")
    Call<MBaseResultObject<OrdersDetailsRes>> saveRecord(@HeaderMap Map<String, String> map, @Body NursingRecordReq req);

    //我的服务项目
    @POST("./")
    Call<MBaseResultObject<NurseServe>> serves(@HeaderMap Map<String, String> map, @Body MBaseReq req);

    //服务项目详情
    @POST("./")
    Call<MBaseResultObject<NurseServe>> serveDetails(@HeaderMap Map<String, String> map, @Body IdReq req);
}
