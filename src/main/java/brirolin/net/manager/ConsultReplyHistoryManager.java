/*
 * Pages through the reply history of one consult via smarthos.consult.reply.list.page.
 * setConsultId fills the request created in initRequest. onParseResponse stores the body's page
 * data on this manager and returns only body.list as the result.
 */
package brirolin.net.manager;

import com.retrofits.net.listener.ResultCallback;

import brirolin.net.res.consult.ConsultReplyRes;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 咨询的回复记录（分页）：成功 705，失败 706
 */
public class ConsultReplyHistoryManager extends MBasePageManager {
    private ReplyHistoryReq req;

    public ConsultReplyHistoryManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ReplyHistoryReq();
        req.service = "smarthos.consult.reply.list.page";
        setBaseReq(req);
    }

    public void setConsultId(String consultId) {
        req.consultId = consultId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ConsultApi api = retrofit.create(ConsultApi.class);
        api.replyHistory(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<ConsultReplyRes>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<ConsultReplyRes>> response) {
                MBaseResultObject<ConsultReplyRes> body = response.body();
                // Page data is recorded before the list is returned; the callback never sees the
                // page object.
                setPage(body.page);
                return body.list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 706;
            }

            @Override
            public int onSucceedCode(int code) {
                return 705;
            }
        });
    }

    public static class ReplyHistoryReq extends MBasePageReq {
        /**
         * Added to the paging fields of MBasePageReq; it is null until setConsultId runs.
         */
        public String consultId;
    }
}
