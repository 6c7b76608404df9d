/*
 * Loads one of three paged doctor lists, chosen by the type passed to the constructor: knowledge
 * posts, evaluations or notices. The constructor writes the matching service name onto the shared
 * request. sendRequest picks the matching DocApi call from the same type, so the two choices must
 * agree. Each reply sets the page from the body and returns its list through a raw-typed callback.
 */
package dranodor.net.manager;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医生的分页列表：1 医生说，2 评价，3 平台公告；成功 300 返回 List，失败 301
 */
public class PageListManager extends MBasePageManager {
    /**
     * These type values are compared in both the constructor and sendRequest, and only these three
     * set a service name.
     */
    public static final int TYPE_KNOW = 1;
    public static final int TYPE_EVALUATE = 2;
    public static final int TYPE_NOTICE = 3;
    private MBasePageReq req;
    private int type;

    public PageListManager(ResultCallback resultCallback, int type) {
        super(resultCallback);
        this.type = type;
        if (type == TYPE_KNOW) req.service = "smarthos.sns.knowledge.doc.page";
        if (type == TYPE_EVALUATE) req.service = "smarthos.user.doc.evaluate.page";
        if (type == TYPE_NOTICE) req.service = "smarthos.system.notice.page";
    }

    @Override
    protected void initRequest() {
        req = new MBasePageReq();
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        // A raw Call lets one enqueue serve whichever of the three DocApi calls was picked; any
        // type other than 1 or 2 falls through to the notices call.
        Call call;
        if (type == TYPE_KNOW) {
            call = api.listKnows(getHeaders(), req);
        } else if (type == TYPE_EVALUATE) {
            call = api.listEvaluates(getHeaders(), req);
        } else {
            call = api.listNotices(getHeaders(), req);
        }
        call.enqueue(new MBaseCallback<MBaseResultObject>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject> response) {
                setPage(response.body().page);
                return response.body().list;
            }
        });
    }
}
