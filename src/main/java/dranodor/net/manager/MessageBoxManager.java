/*
 * Fetches the doctor-assistant message box one page at a time. initRequest builds a single paged
 * request tagged with the messagebox page service and registers it with setBaseReq. sendRequest
 * then posts that same request through DocApi.listMessages. On each reply the callback stores the
 * paging info with setPage and returns the body's list, reporting 5018 on success and 5019 on
 * failure.
 */
package dranodor.net.manager;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.res.SysMessagebox;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医生助手消息（分页）：成功 5018 返回 List&lt;SysMessagebox&gt;，失败 5019
 */
public class MessageBoxManager extends MBasePageManager {
    /**
     * Created once in initRequest and reused for every page load, so sendRequest relies on
     * initRequest having run first.
     */
    private MBasePageReq req;

    public MessageBoxManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new MBasePageReq();
        req.service = "smarthos.system.messagebox.page";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        api.listMessages(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<SysMessagebox>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<SysMessagebox>> response) {
                setPage(response.body().page);
                return response.body().list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 5019;
            }

            @Override
            public int onSucceedCode(int code) {
                return 5018;
            }
        });
    }
}
