/*
 * Adds, deletes or renames a patient group through one reused request. Each setter writes the
 * service name, the group fields and the success code it will report. sendRequest then uses that
 * code to choose between the groupAdd call and the shared groupSet call. One setter must run
 * before each send; with none, succeedCode stays 0 and the groupSet branch is taken.
 */
package mpat.net.manager.pat.group;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;
import mpat.net.manager.pat.PatApi;
import mpat.net.req.PatReq;
import mpat.net.res.pat.group.DocPatGroup;
import retrofit2.Retrofit;

/**
 * 分组的增删改：添加成功 301 返回 DocPatGroup，删除成功 401，改名成功 402，失败 302
 */
public class GroupManager extends MBaseManager {
    private PatReq req;
    /**
     * Also selects the operation: 301 means add, 401 delete and 402 rename.
     */
    private int succeedCode;

    public GroupManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new PatReq();
        setBaseReq(req);
    }

    public void createGroup(String groupName) {
        req.service = "smarthos.follow.group.add";
        // Cleared so that a group id left by an earlier delete or rename is not sent with the add.
        req.groupId = null;
        req.groupName = groupName;
        succeedCode = 301;
    }

    public void deleteGroup(String groupId) {
        req.service = "smarthos.follow.group.delete";
        req.groupId = groupId;
        // Cleared so that a name left by an earlier add or rename is not sent with the delete.
        req.groupName = null;
        succeedCode = 401;
    }

    public void renameGroup(String groupId, String groupName) {
        req.service = "smarthos.follow.group.update";
        req.groupId = groupId;
        req.groupName = groupName;
        succeedCode = 402;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        PatApi api = retrofit.create(PatApi.class);
        // Copied to a final local so the callbacks report the code chosen for this send, even if a
        // setter runs again before the reply. For example, renameGroup("g1", "A") sets 402, takes
        // the groupSet branch, and a success reports 402.
        final int code = succeedCode;
        if (code == 301) {
            api.groupAdd(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<DocPatGroup>>(this, req) {
                @Override
                public int onFailedCode(int resultCode, String resultMsg) {
                    return 302;
                }

                @Override
                public int onSucceedCode(int c) {
                    return code;
                }
            });
            return;
        }
        api.groupSet(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public Object onParseResponse(retrofit2.Response<MBaseResult> response) {
                // Delete and rename carry no payload, so the caller receives null with codes 401
                // and 402.
                return null;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 302;
            }

            @Override
            public int onSucceedCode(int c) {
                return code;
            }
        });
    }
}
