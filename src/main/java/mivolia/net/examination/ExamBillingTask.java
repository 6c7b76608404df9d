/*
 * Sends an examination billing request through ExamApi.queryBilling and reports the result through
 * TaskCallback to the ResultCallback. loadBilling stores the request, onRequest sends it, and
 * outcomes become fixed codes.
 */
package mivolia.net.examination;

import mivolia.net.req.exa.ExaBillingReq;
import mivolia.net.res.exa.ExaBillingRes;
import mivolia.net.res.exa.ExamDataRes;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.MBaseTask;
import modulebase.net.task.TaskCallback;

import com.retrofits.net.listener.ResultCallback;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述：检验检查, 收费
 */

public class ExamBillingTask extends MBaseTask{
    private ExaBillingReq request;
    public ExamBillingTask(ResultCallback textResponse) {
        super(textResponse);
    }

    public void loadBilling(ExaBillingReq billingReq){
        // Kept in a field because onRequest builds the call body from it.
        request = billingReq;
        setRequest(request);
    }

    @Override
    protected void initRequest() {}

    @Override
    protected void onRequest(Retrofit retrofit, String baseUrl) {
        retrofit.create(ExamApi.class)
                .queryBilling(h(),request)
                .enqueue(new TaskCallback<MBaseResultObject<ExamDataRes>>(this, request) {
                    @Override
                    public int onFailedCode(int resultCode, String resultMsg) {
                        // Every failure is reported as 506, whatever the server's resultCode.
                        return 506;
                    }

                    @Override
                    public int onSucceedCode(int code) {
                        // Every success is reported as 505, ignoring the incoming code.
                        return 505;
                    }
                });
    }
}
