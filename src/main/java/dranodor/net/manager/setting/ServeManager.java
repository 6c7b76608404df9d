/*
 * Loads a doctor's service settings. The request reuses DocCardManager's doctor-id request type,
 * setDocId fills it, and sendRequest posts it through DocApi.getServe. The callback overrides
 * nothing, so result codes and parsing come from MBaseCallback.
 */
package dranodor.net.manager.setting;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.manager.DocApi;
import dranodor.net.manager.card.DocCardManager;
import dranodor.net.res.setting.SettingDocServe;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 查询医生的业务设置：成功 300 返回 SettingDocServe，失败 301
 */
public class ServeManager extends MBaseManager {
    private DocCardManager.DocIdReq req;

    public ServeManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new DocCardManager.DocIdReq();
        req.service = "smarthos.user.doc.serve.setting";
        setBaseReq(req);
    }

    public void setDocId(String docId) {
        req.docId = docId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        api.getServe(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<SettingDocServe>>(this, req));
    }
}
