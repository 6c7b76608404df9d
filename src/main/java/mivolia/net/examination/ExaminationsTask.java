/*
 * Fetches the inspection types of one kind. initRequest builds an ExaminationsReq with the
 * type-list service name, and setTypeExamination or setTypeLabTest sets its type field to "CHECK"
 * or "INSPECT". onRequest posts the request through ExamApi.queryExaminations, and the callback
 * returns the body's list under fixed codes.
 */
package mivolia.net.examination;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.req.exa.ExaminationsReq;
import mivolia.net.res.exa.ExaminationsRes;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.MBaseTask;
import modulebase.net.task.TaskCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述：检查检验类型列表：成功 500，失败 501
 */

public class ExaminationsTask extends MBaseTask {
    private ExaminationsReq request;

    public ExaminationsTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        request = new ExaminationsReq();
        request.service = "smarthos.inspection.type.list";
        setRequest(request);
    }

    /**
     * 检查
     */
    public void setTypeExamination() {
        // Both setters write the same field, so the later call decides which kind is sent.
        request.type = "CHECK";
    }

    /**
     * 检验
     */
    public void setTypeLabTest() {
        request.type = "INSPECT";
    }

    @Override
    protected void onRequest(Retrofit retrofit, String baseUrl) {
        retrofit.create(ExamApi.class)
                .queryExaminations(h(), request)
                .enqueue(new TaskCallback<MBaseResultObject<ExaminationsRes>>(this, request) {
                    @Override
                    public Object onParseResponse(Response<MBaseResultObject<ExaminationsRes>> response) {
                        // Only the list is returned; unlike ExamMeDataTask, no page data is read.
                        return response.body().list;
                    }

                    @Override
                    public int onFailedCode(int resultCode, String resultMsg) {
                        // The server's code and message are dropped; every failure reports 501.
                        return 501;
                    }

                    @Override
                    public int onSucceedCode(int code) {
                        return 500;
                    }
                });
    }
}
