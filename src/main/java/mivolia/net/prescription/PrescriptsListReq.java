/*
 * Pages through the prescriptions served by queryOrders, filtered by a status picked by tab index.
 * initRequest creates the PrescriptsReq that setType edits and sendRequest sends. firstPage only
 * calls resetPage and sends nothing itself. Parsing passes the page data to setPage and returns
 * the list, while success and failure map to fixed codes and ignore the server's own codes.
 */
package mivolia.net.prescription;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.req.pre.PrescriptsReq;
import mivolia.net.res.pre.RecipeOrderVO;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 我的处方列表（分页）：成功 302，失败 303
 */
public class PrescriptsListReq extends MBasePageManager {
    //标签页对应的处方状态：全部、待签名、审核中、审核拒绝、已召回
    private static final String[] STATUS = {null, "WAIT_SIGN", "ISSUE", "REFUSE", "RECALL"};
    /**
     * Null until initRequest, so setType called before it throws.
     */
    private PrescriptsReq req;

    public PrescriptsListReq(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new PrescriptsReq();
        req.service = "smarthos.recipe.order.my.page";
        setBaseReq(req);
    }

    public void firstPage() {
        resetPage();
    }

    public void setType(int type) {
        // type must be 0 to 4 or the array lookup throws; 0 leaves status null and 2 gives ISSUE.
        req.status = STATUS[type];
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PrescriptionApi api = retrofit.create(PrescriptionApi.class);
        api.queryOrders(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<RecipeOrderVO>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<RecipeOrderVO>> response) {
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
