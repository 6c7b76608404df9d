/*
 * A single manager for the whole process that posts the push client id. It has no ResultCallback,
 * so onBack drops the server's answer, whether success or failure.
 */
package modulebase.net.manager.push;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.manager.user.UserApi;
import modulebase.net.req.ClientIdReq;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 上传推送的 client id
 */
public class ClientIdManager extends MBaseManager {
    private static ClientIdManager instance;
    private ClientIdReq req;

    private ClientIdManager() {
        super(null);
    }

    public static ClientIdManager getInstance() {
        if (instance == null) {
            // Created on first use, so the request body is built once and reused by every later
            // call.
            instance = new ClientIdManager();
        }
        return instance;
    }

    @Override
    protected void initRequest() {
        req = new ClientIdReq();
        req.service = "smarthos.user.client.id.set";
        setBaseReq(req);
    }

    public ClientIdManager setClientId(String clientId) {
        // Returns this so callers can chain calls, for example
        // getInstance().setClientId(id).request().
        req.clientId = clientId;
        return this;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        UserApi api = retrofit.create(UserApi.class);
        // The plain MBaseResult callback keeps the default codes 300 and 301.
        api.setClientId(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req));
    }
}
