/*
 * Lists the doctor's patient groups from the local group table and lets the doctor open, rename,
 * delete or reorder them. Row buttons reach onViewClick: moves swap rows and save the order
 * locally, delete sends a request, and rename opens a name dialog whose result sends a request. On
 * code 401 the kept group is removed locally and on 402 it is renamed; a GroupEvent aimed at this
 * screen reloads the list.
 */
package mpat.ui.activity.pats.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import modulebase.db.entity.PatGroup;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.utils.other.ActivityJumper;
import mpat.R;
import mpat.db.PatDetailsManager;
import mpat.db.PatGroupManager;
import mpat.db.converter.PatConverter;
import mpat.net.manager.pat.group.GroupManager;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.ui.dialog.group.AddGroupDialog;
import mpat.ui.event.GroupEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分组管理：点分组查看成员，可改名、删除、上移下移（未分组不能修改）
 */
public class GroupManagerActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private GroupAdapter adapter;
    private GroupManager manager;
    private AddGroupDialog dialog;
    //正在修改的分组
    private PatGroup group;
    /**
     * Name typed in the dialog, kept until the rename reply arrives.
     */
    private String groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list);
        setBarColor();
        setBarBack();
        setBarTvText(1, "分组管理");
        ListView lv = (ListView) findViewById(R.id.lv);
        adapter = new GroupAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        manager = new GroupManager(this);
        adapter.setData(PatGroupManager.getGroups());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The stored group is converted to DocPatGroup, the type GroupPatsActivity casts its extra
        // to.
        ActivityJumper.startActivity(GroupPatsActivity.class, PatConverter.toDocPatGroup(adapter.getItem(position)));
    }

    @Override
    public void onDialogBack(int dialogCode, int position, String... paths) {
        // Only dialog position 2 starts a rename; any other position is ignored.
        if (position != 2) {
            return;
        }
        // paths[0] holds the typed name; group was set when the rename button was tapped.
        groupName = paths[0];
        manager.renameGroup(group.getGroupId(), groupName);
        dialogShow();
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 401:
                // Deletion also strips the id from the patients' group lists, so no patient keeps
                // the removed group.
                PatGroupManager.removeGroup(group.getGroupId());
                PatDetailsManager.removeGroupFromPats(group.getGroupId());
                break;
            case 402:
                // The new name is saved locally by converting the kept group and swapping in the
                // typed name.
                DocPatGroup docPatGroup = PatConverter.toDocPatGroup(group);
                docPatGroup.groupName = groupName;
                PatGroupManager.renameGroup(docPatGroup);
                break;
        }
        dialogDismiss();
        super.onBack(what, obj, msg, other);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(GroupEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        adapter.setData(PatGroupManager.getGroups());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Row adapter: each row shows name and count, hides the edit buttons for the -100 group, and
     * gives every button a ChildClickListener holding the row position.
     */
    class GroupAdapter extends BaseListAdapter<PatGroup> {

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpat_item_group_manager, parent, false);
            }
            PatGroup item = list.get(position);
            ((TextView) convertView.findViewById(R.id.group_name_tv)).setText(item.getGroupName() + "（" + item.getMemberCount() + "）");
            //未分组不能修改
            boolean canEdit = !"-100".equals(item.getGroupId());
            View renameTv = convertView.findViewById(R.id.group_rename_tv);
            View deleteTv = convertView.findViewById(R.id.group_delete_tv);
            renameTv.setVisibility(canEdit ? View.VISIBLE : View.GONE);
            deleteTv.setVisibility(canEdit ? View.VISIBLE : View.GONE);
            // Listeners are made anew on each bind because a recycled row would otherwise keep its
            // old position.
            renameTv.setOnClickListener(new ChildClickListener(position));
            deleteTv.setOnClickListener(new ChildClickListener(position));
            //上移、下移
            View upTv = convertView.findViewById(R.id.group_up_tv);
            View downTv = convertView.findViewById(R.id.group_down_tv);
            // Up hides on the first row and down on the last, so a swap stays in range; with five
            // rows, row 0 shows only down and row 4 only up.
            upTv.setVisibility(canEdit && position > 0 ? View.VISIBLE : View.GONE);
            downTv.setVisibility(canEdit && position < list.size() - 1 ? View.VISIBLE : View.GONE);
            upTv.setOnClickListener(new ChildClickListener(position));
            downTv.setOnClickListener(new ChildClickListener(position));
            return convertView;
        }

        @Override
        protected void onViewClick(int position, int viewId) {
            if (viewId == R.id.group_up_tv || viewId == R.id.group_down_tv) {
                // Up swaps with position - 1 and down with position + 1; down on row 1 of [A,B,C]
                // gives [A,C,B].
                Collections.swap(list, position, viewId == R.id.group_up_tv ? position - 1 : position + 1);
                // The whole id order, here [A,C,B], is written to the local table after every
                // single move, with no request.
                List<String> ids = new ArrayList<>();
                for (PatGroup item : list) {
                    ids.add(item.getGroupId());
                }
                PatGroupManager.reorderGroups(ids);
                return;
            }
            group = list.get(position);
            if (viewId == R.id.group_delete_tv) {
                manager.deleteGroup(group.getGroupId());
                dialogShow();
                manager.request();
                return;
            }
            // The dialog is built once and reused; its result comes back through onDialogBack.
            if (dialog == null) {
                dialog = new AddGroupDialog(GroupManagerActivity.this);
                dialog.setDialogBackListener(GroupManagerActivity.this);
            }
            dialog.setTitleAndButton("修改分组名", "保存");
            dialog.show();
        }
    }
}
