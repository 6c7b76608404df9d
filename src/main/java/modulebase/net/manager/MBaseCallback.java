/*
 * Turns each Retrofit outcome into exactly one manager.onBack call carrying a result code, data,
 * message and extra info. Subclasses override onFailedCode, onSucceedCode or onParseResponse to
 * change the code or the data. Callbacks run on the main thread because MBaseManager's Retrofit
 * posts them to the main looper.
 */
package modulebase.net.manager;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求回调：成功时把 onParseResponse 的数据以 onSucceedCode 的结果码交给 manager，
 * 失败时以 onFailedCode 的结果码交给 manager
 */
public class MBaseCallback<T> implements Callback<T> {
    private MBaseManager manager;
    protected Object req;
    //服务器返回的失败码
    protected String resultCode;

    public MBaseCallback(MBaseManager manager, Object req) {
        this.manager = manager;
        this.req = req;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // HTTP errors and empty bodies share one failure path, and the message carries the HTTP
        // status; for example, a 500 gives "服务器异常:500".
        if (!response.isSuccessful() || body == null) {
            String msg = "服务器异常:" + response.code();
            manager.onBack(onFailedCode(MBaseManager.WHAT_DEAL_FAILED, msg), null, msg, manager.other);
            return;
        }
        // Only MBaseResult bodies are checked for a server-side code. Any other body type goes
        // straight to the success path.
        if (body instanceof MBaseResult && !((MBaseResult) body).isSucceed()) {
            MBaseResult result = (MBaseResult) body;
            resultCode = result.code;
            // Login expiry is matched against the string "-1302" and reported as
            // WHAT_LOGIN_EXPIRED without going through onFailedCode. The extra info is "" instead
            // of manager.other.
            if (String.valueOf(MBaseManager.WHAT_LOGIN_EXPIRED).equals(result.code)) {
                manager.onBack(MBaseManager.WHAT_LOGIN_EXPIRED, null, result.msg, "");
                return;
            }
            manager.onBack(onFailedCode(MBaseManager.WHAT_DEAL_FAILED, result.msg), null, result.msg, manager.other);
            return;
        }
        String msg = body instanceof MBaseResult ? ((MBaseResult) body).msg : null;
        manager.onBack(onSucceedCode(MBaseManager.WHAT_DEAL_SUCCEED), onParseResponse(response), msg, manager.other);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        String msg = "网络连接失败";
        manager.onBack(onFailedCode(MBaseManager.WHAT_DEAL_FAILED, msg), null, msg, manager.other);
    }

    /**
     * 解析返回数据，默认取 obj
     */
    public Object onParseResponse(Response<T> response) {
        T body = response.body();
        // For MBaseResultObject bodies the data is obj, so list and page are not passed on; a
        // plain MBaseResult body is returned whole.
        if (body instanceof MBaseResultObject) {
            return ((MBaseResultObject) body).obj;
        }
        return body;
    }

    /**
     * 请求失败的结果码
     */
    public int onFailedCode(int resultCode, String resultMsg) {
        return resultCode;
    }

    /**
     * 请求成功的结果码
     */
    public int onSucceedCode(int code) {
        return code;
    }
}
