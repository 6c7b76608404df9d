/*
 * Lets the doctor pick which groups a patient belongs to and create new groups. The patient is
 * loaded from the local store by the user id in extra arg0. The list shows the groups cached by
 * PatGroupManager, with the patient's current groups preselected. Saving sends the chosen ids.
 * Result 1301 then compares the choice with the old groups, updates the patient's stored groups
 * and the cached group counts, and closes the screen. A group created through the dialog comes
 * back as 301 and is added to both the list and the cache. GroupEvents end a pull refresh.
 */
package mpat.ui.activity.pats.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.listener.LoadMoreListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import modulebase.db.entity.PatGroup;
import modulebase.ui.action.MBaseNormalBar;

import mpat.R;
import mpat.db.PatDetailsDbManager;
import mpat.db.PatGroupManager;
import mpat.db.converter.PatConverter;
import mpat.net.manager.pat.group.ApiClient;
import mpat.net.manager.pat.group.GroupManager;
import mpat.net.manager.pat.group.PatAddGroupManager;
import mpat.net.res.pat.details.PatDetails;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.ui.adapter.pat.PatGroupOptionAdapter;
import mpat.ui.dialog.group.AddGroupDialog;
import mpat.ui.event.GroupEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatGroupOptionActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {

    RefreshList lv;

    private GroupManager manager;
    private PatDetails pat;
    private PatGroupOptionAdapter adapter;
    private PatAddGroupManager patAddGriupManager;
    private AddGroupDialog dialogGroupAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pat_group_option, true);
        setBarColor();
        setBarTvText(0, 0xff999999, "取消");
        setBarTvText(1, "选择分组");
        setBarTvText(2, 0xff0893ff, "保存");

        lv = (RefreshList) findViewById(R.id.lv);
        findViewById(R.id.add_group_tv).setOnClickListener(this);

        // pat is built once from the local store, and the diff in onBack later compares against
        // its group ids.
        pat = PatConverter.toPatDetails(PatDetailsDbManager.findPatByUserId(getStringExtra("arg0")));
        manager = new GroupManager(this);
        patAddGriupManager = new PatAddGroupManager(this);
        adapter = new PatGroupOptionAdapter();
        adapter.setSelectedIds(pat.getGroupIds());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        lv.setOnLoadingListener(new GroupLoadingListener());

        loadingData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void doRequest() {
        ApiClient.getInstance().getPatService().request();
    }

    /**
     * Builds two comma-joined lists from the same selected ids. names keeps them unchanged and ids
     * has "-100" replaced. Example: selected ["-100"] gives names "-100" and ids "0". An
     * empty selection sends two empty strings.
     */
    @Override
    protected void option() {
        List<String> groups = adapter.getSelectedIds();
        String ids = "", names = "";
        for (int i = 0; i < groups.size(); i++) {
            String id = groups.get(i);
            if (TextUtils.isEmpty(names)) {
                names = id;
            } else {
                names += "," + id;
            }
            // the id "-100" is sent to the server as "0"
            id = "-100".equals(id) ? "0" : id;
            if (TextUtils.isEmpty(ids)) {
                ids = id;
            } else {
                ids += "," + id;
            }
        }
        patAddGriupManager.addPatToGroups(pat.getUserPat().id, ids);
        dialogShow();
        patAddGriupManager.saveGroups(names);
    }

    /**
     * Reads groups only from the local cache; a null or empty cache returns without touching the
     * list or calling loadingSucceed.
     */
    private void loadingData() {
        List<PatGroup> groups = PatGroupManager.getGroups();
        if (groups == null || groups.size() == 0) {
            return;
        }
        setGroupData(groups);
        loadingSucceed();
    }

    /**
     * Converts each cached PatGroup into the DocPatGroup the adapter uses; a null list clears the
     * adapter.
     */
    private void setGroupData(List<PatGroup> groups) {
        List<DocPatGroup> myGroups = new ArrayList<>();
        if (groups == null) {
            groups = new ArrayList<>();
        }
        for (int i = 0; i < groups.size(); i++) {
            DocPatGroup group = PatConverter.toDocPatGroup(groups.get(i));
            myGroups.add(group);
        }
        adapter.setData(myGroups);
    }

    @Override
    protected void onClick(int viewId) {
        if (viewId == R.id.add_group_tv) {
            if (dialogGroupAdd == null) {
                dialogGroupAdd = new AddGroupDialog(this);
                dialogGroupAdd.setDialogBackListener(this);
            }
            dialogGroupAdd.setTitleAndButton("请输入分组名", "添加");
            dialogGroupAdd.show();
        }
    }

    @Override
    public void onDialogBack(int parentId, int viewId, String... content) {
        // Button 2 of the add dialog creates a group named by the first entered string.
        if (viewId == 2) {
            manager.createGroup(content[0]);
            dialogShow();
            manager.request();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DocPatGroup group = adapter.getItem(position);
        // A tap flips that group's selection in the adapter only; nothing is sent until save.
        adapter.toggleSelect(group.id);
    }

    @Override
    public void onBack(int what, Object data, String error, String url) {
        switch (what) {
            case 1301:
                List<String> groups = pat.getGroupIds();
                // -1: the patient left the group, 1: the patient joined it
                HashMap<String, Integer> hashMap = new HashMap<>();
                List<String> mGroupIds = new ArrayList<>();
                List<String> names = new ArrayList<>();
                List<DocPatGroup> groups2 = adapter.getData();
                for (int i = 0; i < groups2.size(); i++) {
                    DocPatGroup group = groups2.get(i);
                    String id = group.id;
                    String name = group.getGroupName();
                    // A group counts as selected when its id appears in the comma-separated url
                    // string. Example: old groups [A, B] and url "B,C" give A -1 and C +1, leave B
                    // unchanged, and store ids [B, C]; ids absent from the adapter are ignored.
                    boolean unSelect = !java.util.Arrays.asList(url.split(",")).contains(id);
                    boolean hasGroup = groups.contains(id);
                    if (unSelect && hasGroup) {
                        hashMap.put(id, -1);
                    }
                    if (!unSelect && !hasGroup) {
                        hashMap.put(id, 1);
                    }
                    if (!unSelect) {
                        mGroupIds.add(id);
                        names.add(name);
                    }
                }
                // The local patient record gets the new ids and names before the per-group deltas
                // are applied to the cached counts.
                PatDetailsDbManager.setPatGroups(pat.getUserPat().id, mGroupIds, names);
                PatGroupManager.applyGroupCountDeltas(hashMap);
                finish();
                break;

            case 301:
                // Replacing error hands this message to the base onBack in place of the incoming
                // text.
                error = "添加成功";
                DocPatGroup patGroup = (DocPatGroup) data;
                adapter.addItem(patGroup);
                PatGroupManager.addGroup(patGroup);
                break;
        }
        dialogDismiss();
        // The base handler always gets an empty url, whatever url arrived.
        super.onBack(what, data, error, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(GroupEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        switch (event.type) {
            // -1 ends the refresh and marks loading done, flagging an empty list when the adapter
            // has no rows.
            case -1:
                lv.onRenovationComplete();
                loadingSucceed(adapter.getCount() == 0, true);
                break;
            // 0 ends the refresh and reloads the list from the cached groups.
            case 0:
                lv.onRenovationComplete();
                loadingData();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    class GroupLoadingListener implements LoadMoreListener {

        @Override
        public void onLoading(boolean isRefresh) {
            // Refresh and load-more both run doRequest; isRefresh is not used.
            doRequest();
        }
    }
}
