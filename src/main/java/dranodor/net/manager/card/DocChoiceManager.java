/*
 * Fetches the card's choice recommendations for a doctor. It reuses DocCardManager's DocIdReq and
 * the same DocApi.getCard call, so only the service name set in initRequest tells the server which
 * data to return. Outcomes are reported as 10 and 11 instead of 1 and 2.
 */
package dranodor.net.manager.card;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.manager.DocApi;
import dranodor.net.res.card.DocCardRes;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 名片的精选推荐（咨询、知识、文章及个数）：成功 10 返回 DocCardRes，失败 11
 */
public class DocChoiceManager extends MBaseManager {
    private DocCardManager.DocIdReq req;

    public DocChoiceManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new DocCardManager.DocIdReq();
        req.service = "smarthos.user.doc.card.choice";
        setBaseReq(req);
    }

    public void setDocId(String docId) {
        req.docId = docId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        // Same endpoint and result type as DocCardManager; only the service name and the codes 10
        // and 11 differ.
        api.getCard(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<DocCardRes>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 11;
            }

            @Override
            public int onSucceedCode(int code) {
                return 10;
            }
        });
    }
}
