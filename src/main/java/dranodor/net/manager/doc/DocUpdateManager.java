/*
 * Updates the doctor's card fields: avatar, skill, resume and outpatient time. setDocInfo writes
 * all four onto the request created in initRequest. sendRequest posts it through DocApi.updateDoc
 * with a plain MBaseCallback, so neither codes nor parsing are overridden.
 */
package dranodor.net.manager.doc;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.manager.DocApi;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 修改名片（头像、擅长、介绍、门诊时间）：成功 300，失败 301
 */
public class DocUpdateManager extends MBaseManager {
    private DocUpdateReq req;

    public DocUpdateManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new DocUpdateReq();
        req.service = "smarthos.user.doc.card.update";
        setBaseReq(req);
    }

    /**
     * Does not send by itself, so call request afterwards. Every field is overwritten, so passing
     * null replaces an earlier value.
     */
    public void setDocInfo(String docAvatar, String docSkill, String docResume, String outpatientTime) {
        req.docAvatar = docAvatar;
        req.docSkill = docSkill;
        req.docResume = docResume;
        req.outpatientTime = outpatientTime;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        api.updateDoc(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req));
    }

    /**
     * Body with the four editable card fields.
     */
    public static class DocUpdateReq extends MBaseReq {
        public String docAvatar;
        public String docSkill;
        public String docResume;
        public String outpatientTime;
    }
}
