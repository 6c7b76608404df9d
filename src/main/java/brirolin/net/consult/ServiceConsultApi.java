package brirolin.net.consult;

import java.util.Map;

import brirolin.net.req.service.HelperChatReplyReq;
import brirolin.net.req.service.ServiceReq;
import brirolin.net.res.consult.ConsultMessage;
import brirolin.net.res.consult.ConsultsRes;
import brirolin.net.res.service.ConsultMessageDTO;
import brirolin.net.res.service.ServiceRes;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 在线客服（单个或团队）咨询接口
 */
public interface ServiceConsultApi {
    //未处理数量
    @POST("./")
    Call<MBaseResultObject<ServiceRes>> consultCount(@HeaderMap Map<String, String> map, @Body ServiceReq req);

    //咨询列表
    @POST("./")
    Call<MBaseResultObject<ConsultsRes>> consultList(@HeaderMap Map<String, String> map, @Body ServiceReq req);

    //咨询详情
    @POST("./")
    Call<MBaseResultObject<ConsultsRes>> consultDetails(@HeaderMap Map<String, String> map, @Body ServiceReq req);

    //结束咨询
    @POST("./")
    Call<MBaseResult> consultComplete(@HeaderMap Map<String, String> map, @Body ServiceReq req);

    //聊天记录
    @POST("./")
    Call<MBaseResultObject<ConsultMessageDTO>> messageList(@HeaderMap Map<String, String> map, @Body ServiceReq req);

    //回复
    @POST("./")
    Call<MBaseResultObject<ConsultMessage>> reply(@HeaderMap Map<String, String> map, @Body HelperChatReplyReq req);
}
