/*
 * Group view of a patient picker inside PatOptionChatActivity. It reuses the base group list,
 * hides the edit bar and reports selection changes back to the activity. The activity's group and
 * patient maps go into the adapter, and the stored group rows are passed to the adapter together
 * with the total patient count.
 */
package mpat.ui.page.pat;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.List;

import mpat.db.PatDetailsManager;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.net.res.pat.group.FollowDocpatVoResult;
import mpat.ui.activity.pats.details.PatOptionChatActivity;
import mpat.ui.adapter.pat.PatsGroupOptionAdapter;
import mpat.ui.bean.GroupPatsBean;

public class PatGroupOptionPager extends BasePatGroupPager {

    private PatsGroupOptionAdapter adapter;

    public PatGroupOptionPager(Context context) {
        super(context);
    }

    @Override
    public void onInitData() {
        editGroupLl.setVisibility(View.GONE);
        //查找所有分组
        HashMap temps = ((PatOptionChatActivity) context).getGroups();
        //查找所有患者
        HashMap temp2 = ((PatOptionChatActivity) context).getPats();
        // The context must be a PatOptionChatActivity, or the casts above throw
        // ClassCastException.
        adapter = new PatsGroupOptionAdapter(this, context, temps, temp2);
        rv.setAdapter(adapter);
        loadingData();
    }

    @Override
    protected void onGroupData(List<GroupPatsBean<DocPatGroup, FollowDocpatVoResult>> list) {
        // The total count of stored patients goes to the adapter along with the group rows.
        int count= PatDetailsManager.countPatDetails();
        adapter.setData(list,count);
    }

    /**
     * 设置全选
     */
    public void setOptionAll() {
        // The adapter changes first, so the activity receives the updated isOptionAll value.
        adapter.setOptionAll();
        ((PatOptionChatActivity) context).onOptionPats(adapter.isOptionAll());
    }

    /**
     * 单选
     */
    public void onOptionPat() {
        ((PatOptionChatActivity) context).onOptionPatUpdate(adapter.isOptionAll());

    }

    /**
     * 刷新页面
     */
    public void onUpdateOptionPat() {
        // Redraws every row without reloading anything from the database.
        adapter.notifyDataSetChanged();
    }

    public void onBack(int type) {
        switch (type) {
            // Case -1 stops refreshing and returns early when rows exist. Case 0 reloads first and
            // then stops the spinner. Other types are ignored.
            case -1:
                if (patRefreshlayout.isRefreshing()) {
                    patRefreshlayout.setRefreshing(false);
                }
                if(adapter.getItemCount()!=0)return;
                loadingData();
                break;
            case 0:
                loadingData();
                if (patRefreshlayout.isRefreshing()) {
                    patRefreshlayout.setRefreshing(false);
                }
                break;
        }
    }
}
