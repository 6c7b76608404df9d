/*
 * Updates one doctor service setting per request. Each setter replaces the pending request with a
 * fresh one for a module id and records the success code for that change. sendRequest(String)
 * stores a state value and starts the request, and the callback reports the recorded code on
 * success or 501 on failure. Only the last setter called before sending takes effect, because each
 * setter discards the earlier request.
 */
package dranodor.net.manager.setting;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.manager.DocApi;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 修改一项业务设置，每次 set 准备一个修改，成功的结果码随修改而定：
 * 500 图文问诊，502 加号，503 免打扰，504 视频问诊，505 回复条数，506 关闭回复限制，507 复诊续方；失败 501。
 * 附加信息为 sendRequest 传入的状态
 */
public class DocSettingManager extends MBaseManager {
    private SettingReq req;
    /**
     * Success code of the pending change, chosen by the setter that built the current request.
     */
    private int succeedCode;

    public DocSettingManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    /**
     * Builds a new request and registers it with the base manager, so no field carries over from
     * an earlier change. For example, setPlus called after setPicConsult sends no servePrice.
     */
    private void newRequest(String moduleId, int code) {
        req = new SettingReq();
        req.service = "smarthos.user.doc.serve.update";
        req.moduleId = moduleId;
        succeedCode = code;
        setBaseReq(req);
    }

    /**
     * @param price 价格（分），关闭时为 null
     */
    public void setPicConsult(String price, boolean isUsed) {
        newRequest("CONSULT_PIC", 500);
        req.servePrice = price;
        req.isUsed = isUsed;
    }

    public void setVideoConsult(String price, boolean isUsed) {
        newRequest("CONSULT_VIDEO", 504);
        req.servePrice = price;
        req.isUsed = isUsed;
    }

    public void setContinuationConsult(String price, boolean isUsed) {
        newRequest("CONSULT_CONTINUATION", 507);
        req.servePrice = price;
        req.isUsed = isUsed;
    }

    public void setPlus(boolean isUsed) {
        newRequest("APPOINTMENT_OUTPATIENT", 502);
        req.isUsed = isUsed;
    }

    public void setDisturb(boolean isUsed, String startTime, String endTime) {
        newRequest("SILENT", 503);
        req.isUsed = isUsed;
        req.silentStarttime = startTime;
        req.silentEndtime = endTime;
    }

    public void setConsultReplyNumber(String number) {
        // Same module as setPicConsult but success code 505, so the caller can tell a reply-count
        // change from a price or on/off change.
        newRequest("CONSULT_PIC", 505);
        req.canReplyNumber = number;
    }

    public void setReviewReplyNumber(String number) {
        newRequest("CONSULT_CONTINUATION", 505);
        req.canReplyNumber = number;
    }

    public void closePicReplyLimit() {
        newRequest("CONSULT_PIC", 506);
        // -1 stands for no reply limit, the same value SettingDocServe uses as its default.
        req.canReplyNumber = "-1";
    }

    public void closeReviewReplyLimit() {
        newRequest("CONSULT_CONTINUATION", 506);
        req.canReplyNumber = "-1";
    }

    /**
     * @param stateCode 成功后原样交回页面
     */
    public void sendRequest(String stateCode) {
        // Stores the state value that the class doc says comes back as the extra info, then sends
        // the request prepared by the last setter.
        other = stateCode;
        request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        // Copies succeedCode into a final local so the anonymous callback can use it. A setter
        // called while this request is in flight changes the field but not the code this callback
        // reports.
        final int code = succeedCode;
        DocApi api = retrofit.create(DocApi.class);
        api.updateServe(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 501;
            }

            @Override
            public int onSucceedCode(int c) {
                return code;
            }
        });
    }

    public static class SettingReq extends MBaseReq {
        public String moduleId;
        public Boolean isUsed;
        public String servePrice;
        public String silentStarttime;
        public String silentEndtime;
        public String canReplyNumber;
    }
}
