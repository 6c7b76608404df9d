/*
 * Reads one config value by key. The constructor builds the request with a fixed service, init()
 * or prepare() picks the key, and request() posts it, reporting 6200 with the String value or 6301
 * on failure.
 */
package modulebase.net.manager;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 读取一项配置的值：init() 取开方是否需要签名（"Y" 需要），prepare() 取医生助手的联系电话；
 * 成功 6200 返回 String，失败 6301
 */
public class ListInfoManager extends MBaseManager {
    private ListInfoReq req;

    public ListInfoManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ListInfoReq();
        req.service = "smarthos.system.config.info";
        setBaseReq(req);
    }

    /**
     * 开方是否需要签名
     */
    public void init() {
        // Either init() or prepare() must run before request(). Otherwise configKey stays null,
        // and because the shared mapper leaves nulls out, no key is sent at all.
        req.configKey = "RECIPE_SIGN";
    }

    /**
     * 医生助手的联系电话
     */
    public void prepare() {
        req.configKey = "HELPER_PHONE";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ConfigApi api = retrofit.create(ConfigApi.class);
        // The anonymous callback only swaps the result codes. Parsing the obj and the
        // login-expired path stay in MBaseCallback.
        api.getConfig(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<String>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 6301;
            }

            @Override
            public int onSucceedCode(int code) {
                return 6200;
            }
        });
    }

    public static class ListInfoReq extends MBaseReq {
        public String configKey;
    }
}
