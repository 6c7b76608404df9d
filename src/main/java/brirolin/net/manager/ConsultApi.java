package brirolin.net.manager;

import java.util.Map;

import brirolin.net.res.consult.ConsultMessage;
import brirolin.net.res.consult.ConsultReplyRes;
import brirolin.net.res.consult.ConsultsRes;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 咨询（图文、续方、视频）接口
 */
public interface ConsultApi {
    //咨询详情
    @POST("./")
    Call<MBaseResultObject<ConsultsRes>> consultDetails(@HeaderMap Map<String, String> map, @Body ConsultManager.ConsultReq req);

    //咨询操作（接诊、完成、结束、拒绝等）
    @POST("./")
    Call<MBaseResultObject<ConsultsRes>> consultOperate(@HeaderMap Map<String, String> map, @Body ConsultObtainManager.ObtainReq req);

    //咨询回复记录
    @POST("./")
    Call<MBaseResultObject<ConsultReplyRes>> replyHistory(@HeaderMap Map<String, String> map, @Body ConsultReplyHistoryManager.ReplyHistoryReq req);

    //回复咨询
    @POST("./")
    Call<MBaseResultObject<ConsultMessage>> reply(@HeaderMap Map<String, String> map, @Body ReplyManager.ReplyReq req);

    //赠送患者回复次数
    @POST("./")
    Call<MBaseResult> giveReply(@HeaderMap Map<String, String> map, @Body GiveReplyManager.GiveReplyReq req);

    //撤回消息
    @POST("./")
    Call<MBaseResult> msgBack(@HeaderMap Map<String, String> map, @Body MsgBackManager.MsgBackReq req);

    //医生的咨询列表
    @POST("./")
    Call<MBaseResultObject<ConsultsRes>> consultList(@HeaderMap Map<String, String> map, @Body ConsultListManager.ConsultListReq req);

    //取消咨询
    @POST("./")
    Call<MBaseResult> consultCancel(@HeaderMap Map<String, String> map, @Body ConsultCancelManager.CancelReq req);

    //咨询数量
    @POST("./")
    Call<MBaseResultObject<Integer>> consultCount(@HeaderMap Map<String, String> map, @Body ConsultCountManager.ConsultCountReq req);
}
