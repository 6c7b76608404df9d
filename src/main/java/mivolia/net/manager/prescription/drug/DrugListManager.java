/*
 * Searches drugs by name, page by page, through PrescriptionApi.queryDrugs. setDrugName changes
 * the search term and resets paging, so a new term starts from page one. setFirstPage resets
 * paging without changing the term. isLoadingMore reports whether the pager is past the first
 * page. The callback stores the response's page info and returns only the drug list, with fixed
 * codes 89843 for success and 97247 for failure.
 */
package mivolia.net.manager.prescription.drug;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.prescription.PrescriptionApi;
import mivolia.net.req.pre.drug.DrugListReq;
import mivolia.net.res.pre.drug.DrugsRes;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 按药品名称查询药品（分页）：成功 89843，失败 97247
 */
public class DrugListManager extends MBasePageManager {
    private DrugListReq req;

    public DrugListManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new DrugListReq();
        req.service = "smarthos.drug.list.page";
        setBaseReq(req);
    }

    /**
     * 换了名称从第一页查起
     */
    public void setDrugName(String drugName) {
        req.drugName = drugName;
        // Without this reset, a new name would continue from the page the previous name had
        // reached.
        resetPage();
    }

    public void setFirstPage() {
        resetPage();
    }

    public boolean isLoadingMore() {
        return !isFirstPage();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PrescriptionApi api = retrofit.create(PrescriptionApi.class);
        api.queryDrugs(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<DrugsRes>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<DrugsRes>> response) {
                // Page info is recorded through setPage, and only the list is returned as the
                // result object.
                setPage(response.body().page);
                return response.body().list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                // DrugUsageManager returns this same pair of codes, so a callback that listens to
                // both must tell them apart by something other than the code.
                return 97247;
            }

            @Override
            public int onSucceedCode(int code) {
                return 89843;
            }
        });
    }
}
