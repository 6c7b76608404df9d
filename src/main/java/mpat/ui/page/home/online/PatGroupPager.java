/*
 * Shows patient groups as a list that is filled from the local database and then updated by
 * GroupEvent messages on the main thread. onInitData wires the edit and add buttons, loads stored
 * groups into the adapter and starts a server request. The add button opens one reused dialog, and
 * its confirm goes to onDialogBack, which sends a create request through a lazily built
 * GroupManager. onBack saves the group when the request code is 301. Event handling lasts from
 * onInitData until onDestory.
 */
package mpat.ui.page.home.online;

import android.content.Context;
import android.view.View;

import java.util.List;

import modulebase.utils.other.ActivityJumper;
import modulebase.util.other.ToastUtil;

import mpat.R;
import mpat.db.PatDetailsManager;
import mpat.db.PatGroupManager;
import mpat.net.manager.pat.group.GroupManager;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.net.res.pat.group.FollowDocpatVoResult;
import mpat.ui.event.GroupEvent;
import mpat.ui.activity.pats.group.GroupManagerActivity;
import mpat.ui.adapter.pat.group.GroupsAdapter;
import mpat.ui.bean.GroupPatsBean;
import mpat.ui.dialog.group.AddGroupDialog;
import mpat.ui.page.pat.BasePatGroupPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 患者分组列表页
 */
public class PatGroupPager extends BasePatGroupPager implements View.OnClickListener {

    /**
     * Assigned in onInitData; onGroupData and all event cases use it, so they depend on onInitData
     * having run.
     */
    private GroupsAdapter adapter;
    private AddGroupDialog dialogGroupAdd;
    private GroupManager manager;

    public PatGroupPager(Context context) {
        super(context);
    }

    @Override
    public void onInitData() {
        findViewById(R.id.edit_group_rl).setOnClickListener(this);
        findViewById(R.id.add_group_rl).setOnClickListener(this);

        // Must be created before loadingData, because loadingData calls onGroupData, which writes
        // into the adapter.
        adapter = new GroupsAdapter(context);
        rv.setAdapter(adapter);
        loadingData();

        // The bus is joined only after the first database load has filled the adapter.
        doRequest();
        // EventBus注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id ==R.id.edit_group_rl) {
            ActivityJumper.startActivity(GroupManagerActivity.class);

        } else if (id ==R.id.add_group_rl) {
            // One dialog instance is kept for the page's life; its texts are reset before each
            // show.
            if (dialogGroupAdd==null){
                dialogGroupAdd=new AddGroupDialog(context);
                dialogGroupAdd.setDialogBackListener(this);
            }
            dialogGroupAdd.setTitleAndButton("添加分组","添加");
            dialogGroupAdd.show();
        }
    }

    @Override
    public void onBack(int requestCode, Object data, String url, String message) {
        // Request code 301 alone saves the returned object, cast to DocPatGroup, locally. For
        // every code the progress dialog is closed and the parent receives an empty message.
        if(requestCode==301){
            PatGroupManager.addGroup((DocPatGroup) data);
            ToastUtil.show("添加成功");
        }
        dialogDismiss();
        super.onBack(requestCode, data, url, "");
    }

    @Override
    protected void onGroupData(List<GroupPatsBean<DocPatGroup, FollowDocpatVoResult>> list) {
        adapter.setData(list);
    }

    @Override
    public void onDialogBack(int id, int type, String... data) {
        // Only type 2 creates a group; the first string from the dialog is required, so an empty
        // array throws ArrayIndexOutOfBoundsException.
        if(type==2){
            if(manager==null){
                manager=new GroupManager(this);
            }
            manager.createGroup(data[0]);
            // The progress dialog opens before execute, and onBack closes it.
            dialogShow();
            manager.execute();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(GroupEvent data){
        // Only events whose target matches this class name are handled.
        if(!data.isTarget(getClass().getName()))return;
        switch (data.type){
            // Case -1 ends the spinner and reloads from the database only when nothing is shown
            // yet. Case 0 ends it and always reloads.
            case -1:
                if (patRefreshlayout.isRefreshing()) {
                    patRefreshlayout.setRefreshing(false);
                }
                if(adapter.getItemCount()!=0)break;
                loadingData();
                break;
            case 0:
                if (patRefreshlayout.isRefreshing()) {
                    patRefreshlayout.setRefreshing(false);
                }
                loadingData();
                break;
            // Cases 1 to 4 change single rows or their order in the adapter instead of reloading
            // the whole list.
            case 1:
                adapter.setGroupAdd(data.group);
                break;
            case 2:
                DocPatGroup errorGroup=data.group;
                adapter.setGroupDelete(errorGroup);
                // 被删除的分组有患者时，需要更新‘-100’分组的患者列表数据
                if(errorGroup.memberCount==0)break;
                // Example: removing a group with memberCount 2 refetches the '-100' group's
                // patients, while memberCount 0 leaves at the break above.
                List<FollowDocpatVoResult> list= PatDetailsManager.searchPats("-100");
                adapter.setGroupUpdate("-100",list);
                break;
            case 3:
                adapter.setGroupUpdate(data.group);
                break;
            case 4:
                adapter.setGroupSort(data.groupOrders);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Matches the register call in onInitData, so the bus drops its reference to this
        // destroyed page.
        EventBus.getDefault().unregister(this);
    }
}
