/*
 * Fetches one drug's details through PrescriptionApi.queryDrugDetails. initRequest creates the
 * request and sets its service name, setDrugId fills the drug id, and sendRequest posts it with
 * the base headers. No result codes are overridden here, so the outcome codes come from
 * MBaseCallback itself.
 */
package mivolia.net.manager.prescription.drug;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.prescription.PrescriptionApi;
import mivolia.net.req.pre.drug.DrugDetailsReq;
import mivolia.net.res.pre.drug.DrugDetailsRes;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Retrofit;

/**
 * 药品详情：成功 300，失败 301
 */
public class DrugDetailsManager extends MBaseManager {
    private DrugDetailsReq req;

    public DrugDetailsManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new DrugDetailsReq();
        req.service = "smarthos.drug.details";
        setBaseReq(req);
    }

    public void setDrugId(String drugId) {
        req.drugId = drugId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PrescriptionApi api = retrofit.create(PrescriptionApi.class);
        // The Retrofit proxy is built from PrescriptionApi here, not ClinicApi, on every send.
        api.queryDrugDetails(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<DrugDetailsRes>>(this, req));
    }
}
