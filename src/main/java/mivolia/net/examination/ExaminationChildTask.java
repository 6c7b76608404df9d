/*
 * Fetches the items that belong to one inspection type. initRequest creates an ExaminationChildReq
 * with the item-list service name, and setInspectTypeId chooses the parent type. onRequest posts
 * the request through ExamApi.queryChildren, and the callback returns the body's list.
 */
package mivolia.net.examination;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.req.exa.ExaminationChildReq;
import mivolia.net.res.exa.ExaminationsChildRes;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.MBaseTask;
import modulebase.net.task.TaskCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述：检查检验类型下的项目：成功 500，失败 501
 */

public class ExaminationChildTask extends MBaseTask {
    private ExaminationChildReq request;

    public ExaminationChildTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        request = new ExaminationChildReq();
        request.service = "smarthos.inspection.item.list";
        setRequest(request);
    }

    public void setInspectTypeId(String inspectTypeId) {
        // Writes into the request built by initRequest, so it takes effect only after that has run
        // and before onRequest sends it.
        request.inspectTypeId = inspectTypeId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String baseUrl) {
        retrofit.create(ExamApi.class)
                .queryChildren(h(), request)
                .enqueue(new TaskCallback<MBaseResultObject<ExaminationsChildRes>>(this, request) {
                    @Override
                    public Object onParseResponse(Response<MBaseResultObject<ExaminationsChildRes>> response) {
                        // Returns only the list; this task reads no page data.
                        return response.body().list;
                    }

                    @Override
                    public int onFailedCode(int resultCode, String resultMsg) {
                        // Every failure becomes 501, whatever the server code. The same pair of
                        // codes is used by ExaminationsTask and ExamMeDataTask.
                        return 501;
                    }

                    @Override
                    public int onSucceedCode(int code) {
                        return 500;
                    }
                });
    }
}
