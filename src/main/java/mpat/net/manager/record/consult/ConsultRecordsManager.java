/*
 * Loads one page of a patient's consult records. setId puts the patient id into the RecordReq
 * built by initRequest, and sendRequest posts it through RecordApi.consultRecords. The callback
 * saves the returned page info in the manager and then hands back the list. Every failure becomes
 * 701 and every success becomes 700.
 */
package mpat.net.manager.record.consult;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.res.MBaseResultObject;
import mpat.net.manager.record.RecordApi;
import mpat.net.req.RecordReq;
import mpat.net.res.record.ConsultRecordsRes;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 患者的咨询记录（分页）：成功 700 返回 List&lt;ConsultRecordsRes&gt;，失败 701
 */
public class ConsultRecordsManager extends MBasePageManager {
    private RecordReq req;

    public ConsultRecordsManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new RecordReq();
        req.service = "smarthos.consult.pat.list.page";
        setBaseReq(req);
    }

    /**
     * @param patId 患者id
     */
    public void setId(String patId) {
        req.patId = patId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        RecordApi api = retrofit.create(RecordApi.class);
        api.consultRecords(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<ConsultRecordsRes>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<ConsultRecordsRes>> response) {
                // Page info is saved through setPage before the list is returned, which keeps the
                // manager's paging state in step with the page just received.
                setPage(response.body().page);
                return response.body().list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 701;
            }

            @Override
            public int onSucceedCode(int code) {
                return 700;
            }
        });
    }
}
