/*
 * Fetches the text of one medical record of a chosen type from the remote service. initRequest
 * builds an EmrRecordReq tagged with the record service name and registers it through setBaseReq.
 * setType fills that same object, and sendRequest posts it through DistanceApi.emrRecord, using a
 * callback built from this manager and the request.
 */
package mdistance.net.manager.emr;

import com.retrofits.net.listener.ResultCallback;

import mdistance.net.manager.DistanceApi;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 病历记录（按类型）：成功 300 返回记录内容 String，失败 301
 */
public class EmrRecordManager extends MBaseManager {
    private EmrRecordReq req;

    public EmrRecordManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new EmrRecordReq();
        req.service = "smarthos.distance.emr.record";
        setBaseReq(req);
    }

    /**
     * @param type 1 入院记录 2 病程记录 4 手术记录 5 出院记录
     */
    public void setType(String type) {
        // Writes into the req built by initRequest, so it only works after initRequest has run.
        // The value is sent as given and is not checked against the listed codes.
        req.type = type;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DistanceApi api = retrofit.create(DistanceApi.class);
        // Unlike the other managers, this one does not override onParseResponse, so the listener
        // gets whatever MBaseCallback produces by default.
        api.emrRecord(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<String>>(this, req));
    }

    public static class EmrRecordReq extends MBaseReq {
        public String type;
    }
}
