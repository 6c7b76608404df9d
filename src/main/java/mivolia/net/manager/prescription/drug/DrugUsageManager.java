/*
 * Loads the dictionary of drug administration routes and frequencies through
 * PrescriptionApi.queryDrugUsage. The request needs only its service name, so initRequest sets it
 * once and every send reuses the same object. Success and failure report 89843 and 97247, the same
 * pair DrugListManager returns. A shared callback must therefore tell these results apart by
 * something other than the code.
 */
package mivolia.net.manager.prescription.drug;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.prescription.PrescriptionApi;
import mivolia.net.res.pre.drug.DurgUsageRes;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Retrofit;

/**
 * 药品用法（给药途径）与频次字典：成功 89843，失败 97247
 */
public class DrugUsageManager extends MBaseManager {
    private MBaseReq req;

    public DrugUsageManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.drug.usage.list";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PrescriptionApi api = retrofit.create(PrescriptionApi.class);
        api.queryDrugUsage(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<DurgUsageRes>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 97247;
            }

            @Override
            public int onSucceedCode(int code) {
                return 89843;
            }
        });
    }
}
