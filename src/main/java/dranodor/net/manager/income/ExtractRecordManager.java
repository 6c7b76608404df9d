/*
 * Pages through the doctor's withdrawal records. initRequest registers a paged request with the
 * extract page service, and sendRequest posts it through DocApi.listExtracts. Each reply stores
 * paging with setPage and returns the body's list. Codes are not overridden, so MBaseCallback's
 * defaults apply.
 */
package dranodor.net.manager.income;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.manager.DocApi;
import dranodor.net.res.income.IncomeExtractRes;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 提现记录（分页）：成功 300 返回 List&lt;IncomeExtractRes&gt;，失败 301
 */
public class ExtractRecordManager extends MBasePageManager {
    private MBasePageReq req;

    public ExtractRecordManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new MBasePageReq();
        req.service = "smarthos.income.extract.page";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        api.listExtracts(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<IncomeExtractRes>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<IncomeExtractRes>> response) {
                // setPage runs before the list is returned, so the paging state is updated from
                // this reply.
                setPage(response.body().page);
                return response.body().list;
            }
        });
    }
}
