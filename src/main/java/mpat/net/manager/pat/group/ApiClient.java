/*
 * Keeps one PatGroupListManager, not tied to any page, whose results are written to the local
 * patient and group tables. The singleton creates the manager lazily and acts as its callback. On
 * success it stores the group list in both tables. On any other code it posts an unchanged event
 * for both tables, so open pages can stop refreshing.
 */
package mpat.net.manager.pat.group;

import com.retrofits.net.listener.ResultCallback;

import java.util.List;

import mpat.db.PatDetailsManager;
import mpat.db.PatGroupManager;
import mpat.net.res.pat.group.DocPatGroupVo;
import modulebase.net.manager.MBaseManager;

/**
 * 不依附页面的分组患者请求：结果存入本地分组表和患者表，本地保存后以事件通知页面
 */
public class ApiClient implements ResultCallback {
    private static ApiClient instance;
    private PatGroupListManager patService;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public PatGroupListManager getPatService() {
        if (patService == null) {
            patService = new PatGroupListManager(this);
        }
        return patService;
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what != MBaseManager.WHAT_DEAL_SUCCEED) {
            //请求失败：页面结束刷新
            PatGroupManager.postGroupsChanged(false);
            PatDetailsManager.postPatsChanged(false);
            return;
        }
        // obj is expected to be the list of groups with their patients; this cast is unchecked.
        List<DocPatGroupVo> groupVos = (List<DocPatGroupVo>) obj;
        //先存患者：未分组的空分组id在这里改为 -100，分组表随后存入同一个id
        PatDetailsManager.savePatGroups(groupVos);
        PatGroupManager.savePatGroups(groupVos);
    }

    @Override
    public void onBackProgress(int msgCode, String key, String url, long fileSize, long downedSize) {
    }
}
