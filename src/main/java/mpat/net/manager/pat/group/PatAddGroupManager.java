/*
 * Sets which groups a patient belongs to. addPatToGroups fills the shared PatReq with the user id
 * and group ids. saveGroups then stores its argument in other and sends the request. The callback
 * turns every failure into 1302 and every success into 1301, whatever code the server gave.
 */
package mpat.net.manager.pat.group;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResult;
import mpat.net.manager.pat.PatApi;
import mpat.net.req.PatReq;
import retrofit2.Retrofit;

/**
 * 设置患者所在的分组：成功 1301，附加信息为 saveGroups 传入的分组；失败 1302
 */
public class PatAddGroupManager extends MBaseManager {
    private PatReq req;

    public PatAddGroupManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new PatReq();
        req.service = "smarthos.follow.pat.group.set";
        setBaseReq(req);
    }

    /**
     * @param groupIds 逗号隔开的分组id，未分组为 "0"
     */
    public void addPatToGroups(String userId, String groupIds) {
        // Only stores values; nothing is sent until saveGroups runs, so this must be called first.
        req.userId = userId;
        req.groupIds = groupIds;
    }

    /**
     * 发送请求
     *
     * @param groups 选中的分组，成功时原样回传
     */
    public void saveGroups(String groups) {
        other = groups;
        request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PatApi api = retrofit.create(PatApi.class);
        api.groupSet(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                // resultCode and resultMsg are ignored, so the caller sees every kind of failure
                // as the same code.
                return 1302;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1301;
            }
        });
    }
}
