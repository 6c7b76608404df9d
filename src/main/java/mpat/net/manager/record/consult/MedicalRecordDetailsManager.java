/*
 * Loads the outpatient medical record of one consult. setId stores the consult id in the RecordReq
 * from initRequest, and sendRequest posts it through RecordApi.medicalDetails. onParseResponse is
 * not overridden, so MBaseCallback decides what reaches the caller. Only the result codes are
 * fixed here: 1 on success and 2 on failure.
 */
package mpat.net.manager.record.consult;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import mpat.net.manager.record.RecordApi;
import mpat.net.req.RecordReq;
import mpat.net.res.record.MedicalRecordDetailsRes;
import retrofit2.Retrofit;

/**
 * 门诊病历详情：成功 1 返回 MedicalRecordDetailsRes，失败 2
 */
public class MedicalRecordDetailsManager extends MBaseManager {
    private RecordReq req;

    public MedicalRecordDetailsManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new RecordReq();
        req.service = "smarthos.consult.medical.details";
        setBaseReq(req);
    }

    /**
     * @param consultId 咨询id
     */
    public void setId(String consultId) {
        req.consultId = consultId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        RecordApi api = retrofit.create(RecordApi.class);
        api.medicalDetails(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<MedicalRecordDetailsRes>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                // Both codes are constants that ignore the server's code and message, so all
                // failures look alike to the caller.
                return 2;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1;
            }
        });
    }
}
