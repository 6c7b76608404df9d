/*
 * Likes a consultation. praise stores the consult id on the request and in the inherited other
 * field, then calls request, which leads to sendRequest posting via DocApi.praise. Success reports
 * 6090 and failure 6091.
 */
package dranodor.net.manager.consult;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.manager.DocApi;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 给咨询点赞：成功 6090，失败 6091；附加信息为咨询 id
 */
public class PraiseManager extends MBaseManager {
    private PraiseReq req;

    public PraiseManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new PraiseReq();
        req.service = "smarthos.consult.praise";
        setBaseReq(req);
    }

    public void setConsultId(String consultId) {
        req.consultId = consultId;
        // Also copied into the inherited other field, the extra value that goes with the result.
        other = consultId;
    }

    /**
     * Sets the id and sends in one call; calling setConsultId alone does not send.
     */
    public void praise(String consultId) {
        setConsultId(consultId);
        request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        api.praise(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 6091;
            }

            @Override
            public int onSucceedCode(int code) {
                return 6090;
            }
        });
    }

    public static class PraiseReq extends MBaseReq {
        public String consultId;
    }
}
