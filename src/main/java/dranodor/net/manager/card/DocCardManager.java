/*
 * Fetches a doctor's card. initRequest creates a DocIdReq with the card service and setDocId names
 * the doctor. sendRequest posts it via DocApi.getCard, reporting 1 on success and 2 on failure,
 * and leaves the response object to MBaseCallback's default parsing.
 */
package dranodor.net.manager.card;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.manager.DocApi;
import dranodor.net.res.card.DocCardRes;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 医生名片：成功 1 返回 DocCardRes，失败 2
 */
public class DocCardManager extends MBaseManager {
    private DocIdReq req;

    public DocCardManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new DocIdReq();
        req.service = "smarthos.user.doc.card";
        setBaseReq(req);
    }

    /**
     * Must run after initRequest has created req.
     */
    public void setDocId(String docId) {
        req.docId = docId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        api.getCard(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<DocCardRes>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 2;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1;
            }
        });
    }

    /**
     * Request carrying only the doctor id; DocChoiceManager reuses it for its own service.
     */
    public static class DocIdReq extends MBaseReq {
        public String docId;
    }
}
