/*
 * Loads and saves the doctor's notices through one shared NoticeReq. load and save each switch the
 * request's service and set isSave before calling request. sendRequest branches on isSave: a save
 * posts via DocApi.saveDocNotice and reports 400 or 401, while a load posts via listDocNotices and
 * returns the body's list. Because the flag and service are shared state, sendRequest uses
 * whichever mode the latest load or save call set.
 */
package dranodor.net.manager.doc;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.manager.DocApi;
import dranodor.net.res.doc.DocNoticeDetails;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医生公告：查询成功 300 返回 List&lt;DocNoticeDetails&gt;，失败 301；保存成功 400，失败 401
 */
public class DocNoticeManager extends MBaseManager {
    private NoticeReq req;
    /**
     * Selects the branch in sendRequest; as a Java boolean field it starts out false.
     */
    private boolean isSave;

    public DocNoticeManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new NoticeReq();
        setBaseReq(req);
    }

    public void load() {
        // Only the service changes here, so notice fields left by an earlier save stay on the
        // request.
        isSave = false;
        req.service = "smarthos.user.doc.notice.list";
        request();
    }

    /**
     * @param noticeType DOC_NOT 出诊公告，REST_NOT 停诊公告
     */
    public void save(String noticeType, String content, String startTime, String endTime) {
        isSave = true;
        req.service = "smarthos.user.doc.notice.save";
        req.noticeType = noticeType;
        req.content = content;
        req.startTime = startTime;
        req.endTime = endTime;
        request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        if (isSave) {
            api.saveDocNotice(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
                @Override
                public int onFailedCode(int resultCode, String resultMsg) {
                    return 401;
                }

                @Override
                public int onSucceedCode(int code) {
                    return 400;
                }
            });
            // Keeps the load branch from also running after a save has been enqueued.
            return;
        }
        api.listDocNotices(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<DocNoticeDetails>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<DocNoticeDetails>> response) {
                return response.body().list;
            }
        });
    }

    public static class NoticeReq extends MBaseReq {
        public String noticeType;
        public String content;
        public String startTime;
        public String endTime;
    }
}
