/*
 * Searches diagnoses page by page through PrescriptionApi.queryIlls. setDiagnosis stores the
 * search text and loadData sends the request. The callback passes the response's page info to
 * setPage and returns only the list. No result codes are overridden, so the callback's defaults
 * apply.
 */
package mivolia.net.prescription;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.req.pre.PreIllReq;
import mivolia.net.res.pre.PreIllRes;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 诊断查询（分页）：成功 300，失败 301
 */
public class PreIllsTask extends MBasePageManager {
    private PreIllReq req;

    public PreIllsTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new PreIllReq();
        req.service = "smarthos.recipe.diagnosis.page";
        setBaseReq(req);
    }

    public void setDiagnosis(String diagnosis) {
        // Does not call resetPage, so changing the term alone leaves the paging state as it was,
        // unlike DrugListManager.setDrugName.
        req.diagnosis = diagnosis;
    }

    public void loadData() {
        request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PrescriptionApi api = retrofit.create(PrescriptionApi.class);
        api.queryIlls(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<PreIllRes>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<PreIllRes>> response) {
                setPage(response.body().page);
                return response.body().list;
            }
        });
    }
}
