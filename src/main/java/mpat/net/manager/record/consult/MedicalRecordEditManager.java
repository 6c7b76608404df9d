/*
 * Saves an outpatient medical record for a consult. Several setters each fill one part of a single
 * shared RecordReq: the consult and illness time, the diagnosis, the illness histories and the
 * attention note. A setter that is not called leaves its fields unchanged. sendRequest posts the
 * request through RecordApi.medicalSave, mapping success to 3 and failure to 4.
 */
package mpat.net.manager.record.consult;

import com.retrofits.net.listener.ResultCallback;

import java.util.Date;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResult;
import mpat.net.manager.record.RecordApi;
import mpat.net.req.RecordReq;
import retrofit2.Retrofit;

/**
 * 保存门诊病历：成功 3，失败 4
 */
public class MedicalRecordEditManager extends MBaseManager {
    private RecordReq req;

    public MedicalRecordEditManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new RecordReq();
        req.service = "smarthos.consult.medical.save";
        setBaseReq(req);
    }

    public void setConsult(String consultId, Date illTime) {
        req.consultId = consultId;
        // illTime is kept as a Date object; the converter behind Retrofit decides how it is
        // written into the body.
        req.illTime = illTime;
    }

    public void setDisease(String diagnosis, String diagnosisCode) {
        req.diagnosis = diagnosis;
        req.diagnosisCode = diagnosisCode;
    }

    /**
     * @param action       主诉
     * @param irritability 过敏史
     * @param history      现病史
     * @param past         既往史
     */
    public void setIllness(String action, String irritability, String history, String past) {
        // The parameter names differ from the field names: action goes to mainSuit and
        // irritability to allergyHistory, so callers must match arguments by position, not by
        // name.
        req.mainSuit = action;
        req.allergyHistory = irritability;
        req.presentHistory = history;
        req.pastHistory = past;
    }

    public void setAttention(String attention) {
        req.attention = attention;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        RecordApi api = retrofit.create(RecordApi.class);
        api.medicalSave(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                // Constant code, so the server's resultCode and resultMsg never reach the caller
                // from here.
                return 4;
            }

            @Override
            public int onSucceedCode(int code) {
                return 3;
            }
        });
    }
}
