/*
 * Asks the server whether orders have a report. The caller supplies a list of order ids, and
 * sendRequest posts them through checkOrderReport. The whole MBaseResult body is returned because
 * this call has no typed payload. Outcomes map to fixed codes 502 and 503, the same pair that the
 * details and report-submit tasks use.
 */
package brirolin.net.mdt.service;

import java.util.List;

import brirolin.net.req.mdt.MdtOrderReportCheckReq;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResult;

import retrofit2.Response;
import retrofit2.Retrofit;

import com.retrofits.net.listener.ResultCallback;

/**
 * description:判断订单是否有报告
 */

public class OrderReportCheckTask extends MBaseManager {
    private MdtOrderReportCheckReq request;

    public OrderReportCheckTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        //创建多学科请求
        request = new MdtOrderReportCheckReq();
        setBaseReq(request);
    }

    /**
     * 订单信息集合id
     */
    public void setIdList(List<String> list) {
        // Stores the caller's list by reference without copying it. A null list is stored as null.
        request.idList = list;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        MdtConsultApi service = retrofit.create(MdtConsultApi.class);
        service.checkOrderReport(getHeaders(), request).enqueue(new MBaseCallback<MBaseResult>(this, request) {
            @Override
            public Object onParseResponse(Response<MBaseResult> response) {
                return response.body();
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return super.onFailedCode(503, resultMsg);
            }

            @Override
            public int onSucceedCode(int code) {
                return 502;
            }
        });
    }
}
