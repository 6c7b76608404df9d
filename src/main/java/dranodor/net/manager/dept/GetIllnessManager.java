/*
 * Loads the illness names for one department. initRequest tags an IllnessReq with the illness list
 * service and setDeptKey chooses the department. sendRequest posts it via DocApi.listIllness, and
 * the callback returns the body's list, reporting 1300 on success or 1301 on failure.
 */
package dranodor.net.manager.dept;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.manager.DocApi;
import dranodor.net.res.dept.IllnessName;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 科室下的疾病名称：成功 1300 返回 List&lt;IllnessName&gt;，失败 1301
 */
public class GetIllnessManager extends MBaseManager {
    private IllnessReq req;

    public GetIllnessManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new IllnessReq();
        req.service = "smarthos.system.illness.list";
        setBaseReq(req);
    }

    /**
     * 科室编码或科室 id
     */
    public void setDeptKey(String deptKey) {
        // Not validated here, and the value stays on the request for later sends until it is
        // replaced.
        req.deptKey = deptKey;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        api.listIllness(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<IllnessName>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<IllnessName>> response) {
                // Returns only the list; no paging info is read.
                return response.body().list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 1301;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1300;
            }
        });
    }

    /**
     * Request body with the single department key that setDeptKey fills.
     */
    public static class IllnessReq extends MBaseReq {
        public String deptKey;
    }
}
