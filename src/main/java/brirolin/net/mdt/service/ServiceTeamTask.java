/*
 * Loads a page of the doctors who belong to one team service. The caller sets the service id, and
 * sendRequest posts the request through listServiceDoctors. The callback stores the page info on
 * the task and then returns the list of rows.
 */
package brirolin.net.mdt.service;

import brirolin.net.req.mdt.MdtServiceTeamReq;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.mdt.DocTeamRes;

import retrofit2.Response;
import retrofit2.Retrofit;

import com.retrofits.net.listener.ResultCallback;

/**
 * description:团队服务下的医生信息列表
 */

public class ServiceTeamTask extends MBasePageManager {
    private MdtServiceTeamReq request;

    public ServiceTeamTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        //创建多学科请求
        request = new MdtServiceTeamReq();
        setBaseReq(request);
    }

    /**
     * 团队服务id
     */
    public void setServeId(String str) {
        // Writes into the request created by initRequest, so initRequest must have run first.
        request.serveId = str;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        MdtConsultApi service = retrofit.create(MdtConsultApi.class);
        service.listServiceDoctors(getHeaders(), request).enqueue(new MBaseCallback<MBaseResultObject<DocTeamRes>>(this, request) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<DocTeamRes>> response) {
                MBaseResultObject baseResult = response.body();
                ServiceTeamTask.this.setPage(baseResult.page);
                return baseResult.list;
            }

            @Override
            public int onSucceedCode(int resultCode) {
                // Returns fixed codes 3 and 4 without calling super and ignores the incoming code.
                // The failure override does not pass resultMsg on to the base handling.
                return 3;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 4;
            }
        });
    }
}
