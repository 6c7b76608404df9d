/*
 * Fetches the list of examination and lab sheets. initRequest creates an ExaminesReq with the list
 * service name, and setMedcardno can narrow the query to one visit card. sendRequest posts it
 * through DistanceApi.examines, and the callback yields the body's list. The full list screen
 * never sets a card, while the report search sets one before each request.
 */
package mdistance.net.manager.examine;

import com.retrofits.net.listener.ResultCallback;

import mdistance.net.manager.DistanceApi;
import mdistance.net.res.examine.JIANCHAXXX;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 检查检验单列表（可按就诊卡号查）：成功 300 返回 List<JIANCHAXXX>，失败 301
 */
public class ExaminesManager extends MBaseManager {
    private ExaminesReq req;

    public ExaminesManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ExaminesReq();
        req.service = "smarthos.distance.examine.list";
        setBaseReq(req);
    }

    /**
     * @param medcardno 就诊卡号，null 查全部
     */
    public void setMedcardno(String medcardno) {
        // The value stays in req across requests, so a later request made without calling this
        // again reuses the last card number.
        req.medcardno = medcardno;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DistanceApi api = retrofit.create(DistanceApi.class);
        api.examines(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<JIANCHAXXX>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<JIANCHAXXX>> response) {
                return response.body().list;
            }
        });
    }

    public static class ExaminesReq extends MBaseReq {
        public String medcardno;
    }
}
