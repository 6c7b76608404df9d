/*
 * Shows each group with its member count and a select mark, and tapping a group selects or clears
 * all its patients. Selections live in the groups and pats maps passed in; pats maps a
 * followDocpat id to a display name, so a patient in two groups is stored once. After each tap the
 * list is redrawn and the pager's onOptionPat is called. setData must supply patCount, which
 * isOptionAll compares against.
 */
package mpat.ui.adapter.pat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mpat.R;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.net.res.pat.group.FollowDocpatVoResult;
import mpat.ui.bean.GroupPatsBean;
import mpat.ui.page.pat.PatGroupOptionPager;

/**
 * 按分组选择群发的患者：点一个分组选中或取消整组患者
 * groups 整组选中的分组，pats 选中的患者（随访id 到姓名）
 */
public class PatsGroupOptionAdapter extends RecyclerView.Adapter<PatsGroupOptionAdapter.Holder> {
    private PatGroupOptionPager pager;
    private Context context;
    private HashMap<String, Integer> groups;
    private HashMap<String, String> pats;
    private List<GroupPatsBean<DocPatGroup, FollowDocpatVoResult>> list = new ArrayList<>();
    //患者总数
    private int patCount;

    public PatsGroupOptionAdapter(PatGroupOptionPager pager, Context context, HashMap<String, Integer> groups, HashMap<String, String> pats) {
        this.pager = pager;
        this.context = context;
        this.groups = groups;
        this.pats = pats;
    }

    public void setData(List<GroupPatsBean<DocPatGroup, FollowDocpatVoResult>> list, int patCount) {
        this.list = list;
        this.patCount = patCount;
        notifyDataSetChanged();
    }

    /**
     * 全选或取消全选
     */
    public void setOptionAll() {
        // Read before clearing, because clearing would always make it false; when everything was
        // selected the result is an empty selection, otherwise every group is selected.
        boolean optionAll = isOptionAll();
        groups.clear();
        pats.clear();
        if (!optionAll) {
            for (GroupPatsBean<DocPatGroup, FollowDocpatVoResult> bean : list) {
                selectGroup(bean);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isOptionAll() {
        // False with no patients; for example patCount 10 and 10 distinct ids in pats gives true.
        return patCount > 0 && pats.size() >= patCount;
    }

    private void selectGroup(GroupPatsBean<DocPatGroup, FollowDocpatVoResult> bean) {
        // Marks the group and adds each member, taking the display name or patName when it is
        // empty; an id already present is overwritten.
        groups.put(bean.group.id, 1);
        for (FollowDocpatVoResult pat : bean.pats) {
            String name = pat.followDocpat.patDisplayname;
            pats.put(pat.followDocpat.id, TextUtils.isEmpty(name) ? pat.userPat.patName : name);
        }
    }

    private void toggleGroup(GroupPatsBean<DocPatGroup, FollowDocpatVoResult> bean) {
        // An unselected group is selected whole; a selected one is removed along with each of its
        // member ids in pats.
        if (!groups.containsKey(bean.group.id)) {
            selectGroup(bean);
            return;
        }
        groups.remove(bean.group.id);
        for (FollowDocpatVoResult pat : bean.pats) {
            pats.remove(pat.followDocpat.id);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.mpat_item_group_option, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final GroupPatsBean<DocPatGroup, FollowDocpatVoResult> bean = list.get(position);
        holder.nameTv.setText(bean.group.getGroupName() + "（" + bean.pats.size() + "）");
        holder.optionIv.setSelected(groups.containsKey(bean.group.id));
        // The listener is set on each bind and captures this row's bean, so a recycled view acts
        // on the group it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleGroup(bean);
                notifyDataSetChanged();
                pager.onOptionPat();
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView nameTv;
        View optionIv;

        Holder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.group_name_tv);
            optionIv = view.findViewById(R.id.group_option_iv);
        }
    }
}
