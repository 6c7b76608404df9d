/*
 * Fetches the help list for the about or guide section; requestAbout or requestGuide sets the type
 * and must precede sending, as neither sends by itself.
 */
package maccount.net.manager.help;

import com.retrofits.net.listener.ResultCallback;

import maccount.net.manager.account.AccountApi;
import maccount.net.req.AccountReq;
import maccount.net.res.help.HelpRes;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 关于 / 就诊指南列表：成功 300，失败 301
 */
public class HelpManager extends MBaseManager {
    private AccountReq req;

    public HelpManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new AccountReq();
        req.service = "smarthos.help.list";
        setBaseReq(req);
    }

    public void requestAbout() {
        // The type set last wins, since both methods write the same field.
        req.type = "ABOUT";
    }

    public void requestGuide() {
        req.type = "GUIDE";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        AccountApi api = retrofit.create(AccountApi.class);
        api.helps(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<HelpRes>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<HelpRes>> response) {
                // Hands the body's list field to the result callback in place of the whole body,
                // so receivers get the list rather than the MBaseResultObject wrapper.
                return response.body().list;
            }
        });
    }
}
