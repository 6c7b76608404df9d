/*
 * Fetches the result rows of one examination or lab sheet. initRequest creates an
 * ExamineDetailsReq with the details service name, and setData fills its type, sheet number and
 * card number. sendRequest posts it through DistanceApi.examineDetails, and the callback passes on
 * the body's list, so the listener receives the result items rather than the wrapper.
 */
package mdistance.net.manager.examine;

import com.retrofits.net.listener.ResultCallback;

import mdistance.net.manager.DistanceApi;
import mdistance.net.res.examine.JIANYANJGXX;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 检查检验单的结果：成功 300 返回 List<JIANYANJGXX>，失败 301
 */
public class ExamineDetailsManager extends MBaseManager {
    private ExamineDetailsReq req;

    public ExamineDetailsManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ExamineDetailsReq();
        req.service = "smarthos.distance.examine.details";
        setBaseReq(req);
    }

    /**
     * @param type      1 体检 2 化验
     * @param assayno   检验单号
     * @param medcardno 就诊卡号
     */
    public void setData(String type, String assayno, String medcardno) {
        // All three values go into the same request object, so a second setData before the next
        // request overwrites the first. Both list screens open the details screen with type "2",
        // which this sends as the lab type.
        req.type = type;
        req.assayno = assayno;
        req.medcardno = medcardno;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DistanceApi api = retrofit.create(DistanceApi.class);
        api.examineDetails(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<JIANYANJGXX>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<JIANYANJGXX>> response) {
                return response.body().list;
            }
        });
    }

    public static class ExamineDetailsReq extends MBaseReq {
        public String type;
        public String assayno;
        public String medcardno;
    }
}
