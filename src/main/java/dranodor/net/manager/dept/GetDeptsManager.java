/*
 * Loads the department list with filters. initRequest creates a DeptsReq with the department list
 * service, and setDeptChoiceness, setConfig and setDocType fill its filter fields. sendRequest
 * posts it through DocApi.listDepts and returns the body's list. Any filter left unset goes out as
 * its Java default, false or 0.
 */
package dranodor.net.manager.dept;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.manager.DocApi;
import dranodor.net.res.dept.DeptRes;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 科室列表：成功 300 返回 List&lt;DeptRes&gt;，失败 301
 */
public class GetDeptsManager extends MBaseManager {
    private DeptsReq req;

    public GetDeptsManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new DeptsReq();
        req.service = "smarthos.system.dept.list";
        setBaseReq(req);
    }

    /**
     * 只查精选科室
     */
    public void setDeptChoiceness(boolean deptChoiceness) {
        req.deptChoiceness = deptChoiceness;
    }

    /**
     * @param deptLevel 科室层级
     * @param needMinor 带二级科室
     * @param needAll   带"全部"项
     */
    public void setConfig(int deptLevel, boolean needMinor, boolean needAll) {
        // All three values are written together, so calling setConfig replaces any earlier level
        // and flags.
        req.deptLevel = deptLevel;
        req.needMinor = needMinor;
        req.needAll = needAll;
    }

    /**
     * There is no range check; the int goes onto the request unchanged.
     */
    public void setDocType(int docType) {
        req.docType = docType;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        api.listDepts(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<DeptRes>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<DeptRes>> response) {
                return response.body().list;
            }
        });
    }

    /**
     * Filter fields sent as the request body. Each setter writes one of them, and they persist
     * across repeated requests.
     */
    public static class DeptsReq extends MBaseReq {
        public boolean deptChoiceness;
        public int deptLevel;
        public boolean needMinor;
        public boolean needAll;
        public int docType;
    }
}
