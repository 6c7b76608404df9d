/*
 * Requests the details of one inspection order. initRequest builds an ExaDetailsReq with the
 * details service name and registers it through setRequest, and setId fills in the order id.
 * onRequest posts the request through ExamApi.queryDetails with a TaskCallback whose overrides fix
 * the success and failure codes.
 */
package mivolia.net.examination;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.req.exa.ExaDetailsReq;
import mivolia.net.res.exa.ExamDataRes;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.MBaseTask;
import modulebase.net.task.TaskCallback;

import retrofit2.Retrofit;

/**
 * 描述：检查检验单详情：成功 4563，失败 4455
 */

public class ExamDetailsTask extends MBaseTask {
    private ExaDetailsReq request;

    public ExamDetailsTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        request = new ExaDetailsReq();
        request.service = "smarthos.inspection.order.details";
        setRequest(request);
    }

    public void setId(String id) {
        // Must follow initRequest, because it writes into the request built there.
        request.id = id;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String baseUrl) {
        retrofit.create(ExamApi.class)
                .queryDetails(h(), request)
                .enqueue(new TaskCallback<MBaseResultObject<ExamDataRes>>(this, request) {
                    @Override
                    public int onFailedCode(int resultCode, String resultMsg) {
                        // Ignores the server's code and message, so every failure reaches the
                        // listener with this same code.
                        return 4455;
                    }

                    @Override
                    public int onSucceedCode(int code) {
                        return 4563;
                    }
                });
    }
}
