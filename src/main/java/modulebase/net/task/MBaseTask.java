/*
 * Adapter over MBaseManager. sendRequest forwards to onRequest with the base URL string in place
 * of the token, and setRequest and h() are aliases of setBaseReq and getHeaders.
 */
package modulebase.net.task;

import com.retrofits.net.listener.ResultCallback;

import java.util.Map;

import modulebase.net.manager.MBaseManager;
import retrofit2.Retrofit;

/**
 * 网络请求基类的另一个名字：子类在 onRequest 中发出请求
 */
public abstract class MBaseTask extends MBaseManager {

    public MBaseTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    protected abstract void onRequest(Retrofit retrofit, String baseUrl);

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        // The token argument is dropped here; subclasses get the token through the headers from
        // h().
        onRequest(retrofit, retrofit.baseUrl().toString());
    }

    public void setRequest(Object req) {
        setBaseReq(req);
    }

    public Map<String, String> h() {
        return getHeaders();
    }
}
