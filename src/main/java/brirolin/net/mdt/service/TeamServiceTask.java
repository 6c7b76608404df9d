/*
 * Loads a page of the services that expert teams offer, narrowed by a service name set through
 * setServeName. sendRequest posts the request through listTeamServices. The callback stores the
 * page info on the task and then returns the rows.
 */
package brirolin.net.mdt.service;

import brirolin.net.req.mdt.MdtServiceReq;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.mdt.TeamServiceRes;

import retrofit2.Response;
import retrofit2.Retrofit;

import com.retrofits.net.listener.ResultCallback;

/**
 * description:专家团队选择服务列表
 */

public class TeamServiceTask extends MBasePageManager {
    private MdtServiceReq request;

    public TeamServiceTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        //创建多学科请求
        request = new MdtServiceReq();
        setBaseReq(request);
    }

    /**
     * 多学科团队服务名称
     */
    public void setServeName(String str) {
        // Writes into the request created by initRequest, so initRequest must run before this.
        request.serveName = str;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        MdtConsultApi service = retrofit.create(MdtConsultApi.class);
        service.listTeamServices(getHeaders(), request).enqueue(new MBaseCallback<MBaseResultObject<TeamServiceRes>>(this, request) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<TeamServiceRes>> response) {
                MBaseResultObject baseResult = response.body();
                // setPage runs before the list is returned, so the task's paging state reflects
                // this response when the rows are handed back. The raw MBaseResultObject type lets
                // page and list be read without the generic parameter.
                TeamServiceTask.this.setPage(baseResult.page);
                return baseResult.list;
            }

            @Override
            public int onSucceedCode(int resultCode) {
                // Fixed codes 1 for success and 2 for failure, without calling super. Callers tell
                // this task's outcomes apart by these numbers.
                return 1;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 2;
            }
        });
    }
}
