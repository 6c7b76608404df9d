/*
 * Loads the list of inpatient records. initRequest builds a plain MBaseReq that carries only the
 * list service name, because this call needs no extra fields. sendRequest posts it through
 * DistanceApi.hosNotes, and the anonymous callback narrows the result to the body's list, which
 * MDistanceWorkHomeActivity casts to List<BookEmrPatient>.
 */
package mdistance.net.manager.emr;

import com.retrofits.net.listener.ResultCallback;

import mdistance.net.manager.DistanceApi;
import mdistance.net.res.examine.emr.BookEmrPatient;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 住院病历列表：成功 300 返回 List<BookEmrPatient>，失败 301
 */
public class HosNoteManager extends MBaseManager {
    private MBaseReq req;

    public HosNoteManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.distance.emr.list";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DistanceApi api = retrofit.create(DistanceApi.class);
        api.hosNotes(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<BookEmrPatient>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<BookEmrPatient>> response) {
                // Returns only the list from the body. Any other fields of MBaseResultObject are
                // not passed on to the listener.
                return response.body().list;
            }
        });
    }
}
