/*
 * Fetches one help article, reporting 800 on success and 801 on failure. Either requestDetails or
 * requestUseInfo chooses the query and must precede sending; neither sends on its own.
 */
package maccount.net.manager.help;

import com.retrofits.net.listener.ResultCallback;

import maccount.net.manager.account.AccountApi;
import maccount.net.req.AccountReq;
import maccount.net.res.help.HelpDetailsRes;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 帮助详情：成功 800，失败 801
 */
public class HelpDetailsManager extends MBaseManager {
    private AccountReq req;

    public HelpDetailsManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new AccountReq();
        req.service = "smarthos.help.details";
        setBaseReq(req);
    }

    public void requestDetails(String id) {
        req.id = id;
        // Clears type so a request after requestUseInfo asks by id alone.
        req.type = null;
    }

    /**
     * 使用说明
     */
    public void requestUseInfo() {
        // Clears id so the server sees only the USE type; the two modes exclude each other.
        req.id = null;
        req.type = "USE";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        AccountApi api = retrofit.create(AccountApi.class);
        // The callback overrides only the result codes, not how the HelpDetailsRes body is parsed.
        api.helpDetails(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<HelpDetailsRes>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 801;
            }

            @Override
            public int onSucceedCode(int code) {
                return 800;
            }
        });
    }
}
