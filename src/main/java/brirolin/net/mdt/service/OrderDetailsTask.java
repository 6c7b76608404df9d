/*
 * Fetches one consultation order's details. The caller sets the order id on a request built in
 * initRequest, and sendRequest posts it through getOrderDetails. The callback hands back only the
 * payload object and maps outcomes to fixed codes: 502 for success and 503 for failure.
 */
package brirolin.net.mdt.service;

import brirolin.net.req.mdt.MdtOrderDetailsReq;
import brirolin.net.res.mdt.MdtConRes;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

import com.retrofits.net.listener.ResultCallback;

/**
 * description:订单详情
 */

public class OrderDetailsTask extends MBaseManager {

    /**
     * Created in initRequest, and setConsultId writes into it, so initRequest must run before any
     * setter.
     */
    private MdtOrderDetailsReq request;

    public OrderDetailsTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        //创建多学科请求
        request = new MdtOrderDetailsReq();
        setBaseReq(request);
    }

    /*
     *订单id
     */
    public void setConsultId(String str) {
        request.consultId = str;
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        MdtConsultApi service = retrofit.create(MdtConsultApi.class);
        service.getOrderDetails(getHeaders(), request).enqueue(new MBaseCallback<MBaseResultObject<MdtConRes>>(this, request) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<MdtConRes>> response) {
                return response.body().obj;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                // The server's code is replaced by 503, but the message is still passed to the
                // base handling.
                return super.onFailedCode(503,resultMsg);
            }

            @Override
            public int onSucceedCode(int code) {
                return 502;
            }
        });
    }
}
