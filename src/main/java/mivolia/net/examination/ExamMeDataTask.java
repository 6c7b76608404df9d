/*
 * Loads the orders list one page at a time. initRequest builds an ExaMeDataReq with the paging
 * service name, and one of the two type setters picks check orders or lab orders. sendRequest
 * posts the request through ExamApi.queryMeData. On each reply the callback stores the body's page
 * data with setPage before returning the list, so the paging state in MBasePageManager follows the
 * latest reply.
 */
package mivolia.net.examination;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.req.exa.ExaMeDataReq;
import mivolia.net.res.exa.ExamDataRes;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述：我开的检查检验单（分页）：成功 500，失败 501
 */

public class ExamMeDataTask extends MBasePageManager {
    private ExaMeDataReq request;

    public ExamMeDataTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        request = new ExaMeDataReq();
        request.service = "smarthos.inspection.order.my.page";
        setBaseReq(request);
    }

    /**
     * 检查
     */
    public void setTypeExamination() {
        // Both setters write the same field, so the one called last decides the type sent.
        request.type = "CHECK";
    }

    /**
     * 检验
     */
    public void setTypeLabTest() {
        request.type = "INSPECT";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        retrofit.create(ExamApi.class)
                .queryMeData(getHeaders(), request)
                .enqueue(new MBaseCallback<MBaseResultObject<ExamDataRes>>(this, request) {
                    @Override
                    public Object onParseResponse(Response<MBaseResultObject<ExamDataRes>> response) {
                        MBaseResultObject<ExamDataRes> body = response.body();
                        // Page data is stored during parsing, so the manager keeps each reply's
                        // paging without the listener having to pass it back.
                        setPage(body.page);
                        return body.list;
                    }

                    @Override
                    public int onFailedCode(int resultCode, String resultMsg) {
                        // 500 and 501 are also returned by ExaminationChildTask and
                        // ExaminationsTask, so a listener shared with them cannot tell from the
                        // code alone which task replied.
                        return 501;
                    }

                    @Override
                    public int onSucceedCode(int code) {
                        return 500;
                    }
                });
    }
}
