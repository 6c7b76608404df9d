/*
 * Checks a prescription's drugs for mutual exclusion via PrescriptionApi.checkExclusion. It builds
 * no request in initRequest; the caller supplies a filled DrugsExclusiveReq through setRequest.
 * The reply is DrugsExclusivRes itself, not wrapped in MBaseResultObject, and only the failure
 * code 304 is overridden.
 */
package mivolia.net.manager.prescription.drug;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.prescription.PrescriptionApi;
import mivolia.net.req.pre.drug.DrugsExclusiveReq;
import mivolia.net.res.pre.drug.DrugsExclusivRes;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;

import retrofit2.Retrofit;

/**
 * 处方药品互斥判定，返回整个结果 DrugsExclusivRes：成功 300，失败 304
 */
public class ExclusiveManager extends MBaseManager {
    private DrugsExclusiveReq req;

    public ExclusiveManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    /**
     * Must run before sending, because req stays null until it is assigned here. The caller's own
     * object gets its service field set in place.
     */
    public void setRequest(DrugsExclusiveReq req) {
        this.req = req;
        req.service = "smarthos.drug.exclusion.check";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PrescriptionApi api = retrofit.create(PrescriptionApi.class);
        api.checkExclusion(getHeaders(), req).enqueue(new MBaseCallback<DrugsExclusivRes>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 304;
            }
        });
    }
}
