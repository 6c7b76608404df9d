/*
 * Base class for every request. A subclass builds its body in initRequest, request() passes the
 * shared Retrofit and stored token to sendRequest, and the callback reports through onBack to the
 * ResultCallback given at construction. One static Retrofit serves all managers and is rebuilt
 * only when the server URL changes.
 */
package modulebase.net.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.retrofits.net.listener.ResultCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import modulebase.net.config.EnvironmentUtil;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * 网络请求基类：子类在 initRequest 中创建请求体，在 sendRequest 中发出请求
 */
public abstract class MBaseManager {
    //请求成功
    public static final int WHAT_DEAL_SUCCEED = 300;
    //请求失败
    public static final int WHAT_DEAL_FAILED = 301;
    //登录失效
    public static final int WHAT_LOGIN_EXPIRED = -1302;

    private static Retrofit retrofit;
    protected ResultCallback resultCallback;
    protected Object baseReq;
    //回调的附加信息
    protected String other = "";

    /**
     * initRequest runs inside this constructor, before the subclass's field initializers run. Any
     * subclass field it assigns must therefore be declared without an initializer, or that
     * initializer would overwrite the value afterwards.
     */
    public MBaseManager(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        initRequest();
    }

    protected void initRequest() {
    }

    protected abstract void sendRequest(Retrofit retrofit, String token);

    public void setBaseReq(Object req) {
        baseReq = req;
    }

    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        String token = EnvironmentUtil.getToken();
        // The token header is added only when a non-empty token is stored, so logged-out requests
        // carry no token header.
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        return map;
    }

    private static Retrofit getRetrofit() {
        String url = EnvironmentUtil.getServerUrl();
        // Rebuilding when the URL differs lets a setServerUrl call take effect on the next
        // request.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            // Unknown response fields are ignored, and null request fields are left out of the
            // JSON.
            ObjectMapper mapper = new ObjectMapper()
                    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    .setSerializationInclusion(JsonInclude.Include.NON_NULL);
            final Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder().baseUrl(url)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable runnable) {
                            // Posting to the main looper makes every Retrofit callback, and so
                            // every onBack, run on the UI thread.
                            handler.post(runnable);
                        }
                    })
                    .addConverterFactory(JacksonConverterFactory.create(mapper)).build();
        }
        return retrofit;
    }

    public void request() {
        sendRequest(getRetrofit(), EnvironmentUtil.getToken());
    }

    /**
     * doRequest and execute are aliases of request(). A subclass that overrides request, such as
     * the page manager, changes them too.
     */
    public void doRequest() {
        request();
    }

    public void execute() {
        request();
    }

    public void onBack(int what, Object obj, String msg, String other) {
        // A null callback, as in ClientIdManager, silently drops the result.
        if (resultCallback != null) {
            resultCallback.onBack(what, obj, msg, other);
        }
    }
}
