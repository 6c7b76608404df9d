/*
 * Fetches the doctor home data through DocApi.getIndex, with a request that carries only the
 * service name. Unlike the paged managers, it extends MBaseManager and overrides no
 * onParseResponse, so the body is handled by MBaseCallback's own parsing.
 */
package dranodor.net.manager;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.res.index.UserDocIndexVO;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 首页数据：成功 1024 返回 UserDocIndexVO，失败 1025
 */
public class DocIndexPresenter extends MBaseManager {
    private MBaseReq req;

    public DocIndexPresenter(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.user.doc.index";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        // A new Retrofit proxy is created on each send.
        DocApi api = retrofit.create(DocApi.class);
        api.getIndex(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<UserDocIndexVO>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                // Returned for any failure, whatever resultCode and resultMsg say.
                return 1025;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1024;
            }
        });
    }
}
