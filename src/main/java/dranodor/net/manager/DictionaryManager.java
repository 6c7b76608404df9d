/*
 * Requests one page of dictionary entries of type BANK. initRequest fills a reusable request, and
 * sendRequest builds a DocApi proxy and enqueues the call. The callback then stores the page info
 * and hands the list on.
 */
package dranodor.net.manager;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.res.SysDictionary;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 银行字典：成功 89843 返回 List&lt;SysDictionary&gt;，失败 97247
 */
public class DictionaryManager extends MBasePageManager {
    private DictionaryReq req;

    public DictionaryManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new DictionaryReq();
        req.service = "smarthos.system.dictionary.list";
        req.dicType = "BANK";
        req.pageSize = 100;
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        api.listDictionary(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<SysDictionary>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<SysDictionary>> response) {
                // The response body is read twice: its page info goes to setPage, and its list is
                // returned as the parsed result.
                setPage(response.body().page);
                return response.body().list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                // The same code is returned for every server result code and message, so failures
                // cannot be told apart by this number.
                return 97247;
            }

            @Override
            public int onSucceedCode(int code) {
                return 89843;
            }
        });
    }

    public static class DictionaryReq extends MBasePageReq {
        public String dicType;
    }
}
