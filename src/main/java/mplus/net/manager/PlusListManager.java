/*
 * Requests the doctor's applications page by page with the list service. Paging state lives in the
 * MBasePageManager base and is fed by setPage from each response. No result code is overridden, so
 * PlusManagerActivity matches the base's WHAT_DEAL_SUCCEED and WHAT_DEAL_FAILED.
 */
package mplus.net.manager;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;
import mplus.net.res.plus.AppOutpatDTO;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医生的加号申请列表（分页）：成功 300 返回 List<AppOutpatDTO>，失败 301
 */
public class PlusListManager extends MBasePageManager {
    private MBasePageReq req;

    public PlusListManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new MBasePageReq();
        req.service = "smarthos.appointment.plus.list.page";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PlusApi api = retrofit.create(PlusApi.class);
        api.plusList(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<AppOutpatDTO>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<AppOutpatDTO>> response) {
                MBaseResultObject<AppOutpatDTO> result = response.body();
                // The page must be stored before the list is returned, because the caller reads
                // isFirstPage and hasNextPage when this result arrives.
                setPage(result.page);
                return result.list;
            }
        });
    }
}
