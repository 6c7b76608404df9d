/*
 * Loads pages of saved common prescriptions from queryUsedOrders, filtered by a name query and a
 * Chinese or western kind. initRequest creates the UsedPrescribeReq. setQuery writes into it, and
 * load calls the inherited request, so the values from setQuery apply to the next load. Parsing
 * passes page data to setPage and returns the list, and results map to fixed codes whatever the
 * server returns.
 */
package mivolia.net.prescription;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.req.pre.UsedPrescribeReq;
import mivolia.net.res.pre.RecipeUsedOrder;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 常用方列表（分页）：成功 302，失败 303
 */
public class UsedPrescribeRequest extends MBasePageManager {
    private UsedPrescribeReq req;

    public UsedPrescribeRequest(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new UsedPrescribeReq();
        req.service = "smarthos.recipe.used.page";
        setBaseReq(req);
    }

    /**
     * @param type 1 中药；2 西药
     */
    public void setQuery(String query, int type) {
        req.usedName = query;
        // Any type other than 1 gives WESTERN_USED; a null query is stored as it is.
        req.usedType = type == 1 ? "CHINESE_USED" : "WESTERN_USED";
    }

    public void load() {
        request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PrescriptionApi api = retrofit.create(PrescriptionApi.class);
        api.queryUsedOrders(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<RecipeUsedOrder>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<RecipeUsedOrder>> response) {
                setPage(response.body().page);
                return response.body().list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 303;
            }

            @Override
            public int onSucceedCode(int code) {
                return 302;
            }
        });
    }
}
