/*
 * Submits a consultation report. setReport fills the order id and report text on the request built
 * in initRequest. sendRequest posts it through reportOrder, and the callback returns the
 * ConsultReport payload from the response wrapper. Success and failure are reported as fixed codes
 * 502 and 503.
 */
package brirolin.net.mdt.service;

import brirolin.net.req.mdt.MdtOrderReportReq;
import brirolin.net.res.mdt.ConsultReport;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

import com.retrofits.net.listener.ResultCallback;

/**
 * description:提交报告
 */

public class OrderReportTask extends MBaseManager {

    private MdtOrderReportReq request;

    public OrderReportTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        //创建多学科请求
        request = new MdtOrderReportReq();
        setBaseReq(request);
    }

    /*
     *consultId: string 多学科订单信息外联id
     *reportContent: string 报告内容
     */
    public void setReport(String id, String content) {
        // Both fields are set together, so calling setReport again replaces both.
        request.consultId = id;
        request.reportContent = content;
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        MdtConsultApi service = retrofit.create(MdtConsultApi.class);
        service.reportOrder(getHeaders(), request).enqueue(new MBaseCallback<MBaseResultObject<ConsultReport>>(this, request) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<ConsultReport>> response) {
                // Only the obj payload is returned, and the wrapper's other fields are not passed
                // on.
                return response.body().obj;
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
