/*
 * Loads the doctor's income page. A paged request with the income page service goes through
 * DocApi.getIncome. The callback records paging with setPage and returns the body's single obj, an
 * IncomeRes, rather than a list.
 */
package dranodor.net.manager.income;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.manager.DocApi;
import dranodor.net.res.income.IncomeRes;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医生收入（分页的收入明细和合计）：成功 300 返回 IncomeRes，失败 301
 */
public class IncomeManager extends MBasePageManager {
    private MBasePageReq req;

    public IncomeManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new MBasePageReq();
        req.service = "smarthos.income.doc.page";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        api.getIncome(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<IncomeRes>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<IncomeRes>> response) {
                setPage(response.body().page);
                // Paged, yet the result is obj; the page info still comes from the body's page
                // field.
                return response.body().obj;
            }
        });
    }
}
