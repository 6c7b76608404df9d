/*
 * Loads the doctor's signature information through PrescriptionApi.querySignature. The request
 * carries only its service name, so it needs no setup after construction. No result codes are
 * overridden, so MBaseCallback's own defaults apply.
 */
package mivolia.net.prescription;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.res.pre.PreSignatureRes;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Retrofit;

/**
 * 医生签名信息（openId、手机号、签章）：成功 300，失败 301
 */
public class PreSignatureTask extends MBaseManager {
    private MBaseReq req;

    public PreSignatureTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.recipe.doc.signature";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PrescriptionApi api = retrofit.create(PrescriptionApi.class);
        api.querySignature(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<PreSignatureRes>>(this, req));
    }
}
