/*
 * Shows groups as an expandable list: each group row is followed by its patient rows when its id
 * is in openIds. The groups list is the source, and update flattens it into rows, which backs
 * getItemCount, getItemViewType and binding; every change to groups or openIds must end in update
 * so rows stay in step. openIds survives setData, so a group stays open after a reload if its id
 * returns. Group rows toggle their open state; patient rows open the patient details page.
 */
package mpat.ui.adapter.pat.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import mpat.R;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.net.res.pat.group.FollowDocpatVoResult;
import mpat.ui.activity.pats.details.PatDetailsActivity;
import mpat.ui.bean.GroupPatsBean;

/**
 * 患者分组：点分组展开或收起它的患者，点患者打开患者详情
 */
public class GroupsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_PAT = 2;
    private Context context;
    private List<GroupPatsBean<DocPatGroup, FollowDocpatVoResult>> groups = new ArrayList<>();
    //展开的分组
    private HashSet<String> openIds = new HashSet<>();
    //显示的行：分组或患者
    private List<Object> rows = new ArrayList<>();

    public GroupsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GroupPatsBean<DocPatGroup, FollowDocpatVoResult>> groups) {
        // Keeps the given list itself, so setGroupAdd and setGroupDelete later change that same
        // list.
        this.groups = groups;
        update();
    }

    public void setGroupAdd(DocPatGroup group) {
        // A new group is appended with an empty patient list, so its row shows a count of 0.
        groups.add(new GroupPatsBean<>(group, new ArrayList<FollowDocpatVoResult>()));
        update();
    }

    public void setGroupDelete(DocPatGroup group) {
        GroupPatsBean<DocPatGroup, FollowDocpatVoResult> bean = findGroup(group.id);
        if (bean != null) {
            groups.remove(bean);
        }
        update();
    }

    /**
     * 分组改名
     */
    public void setGroupUpdate(DocPatGroup group) {
        // Only groupName is copied onto the stored group; an unknown id changes nothing but rows
        // are still rebuilt.
        GroupPatsBean<DocPatGroup, FollowDocpatVoResult> bean = findGroup(group.id);
        if (bean != null) {
            bean.group.groupName = group.groupName;
        }
        update();
    }

    /**
     * 更新分组的患者
     */
    public void setGroupUpdate(String groupId, List<FollowDocpatVoResult> pats) {
        GroupPatsBean<DocPatGroup, FollowDocpatVoResult> bean = findGroup(groupId);
        if (bean != null) {
            // Replaces the members and sets memberCount to match, so 3 patients gives 3.
            bean.pats = pats;
            bean.group.memberCount = pats.size();
        }
        update();
    }

    /**
     * @param orders 分组id 到新的位置
     */
    public void setGroupSort(final HashMap<String, Integer> orders) {
        // Collections.sort is stable, so groups with equal order keep their current sequence.
        // Example: orders {a:1, b:0} with c absent gives b, a, c.
        Collections.sort(groups, new Comparator<GroupPatsBean<DocPatGroup, FollowDocpatVoResult>>() {
            @Override
            public int compare(GroupPatsBean<DocPatGroup, FollowDocpatVoResult> a, GroupPatsBean<DocPatGroup, FollowDocpatVoResult> b) {
                return getOrder(orders, a.group.id) - getOrder(orders, b.group.id);
            }
        });
        update();
    }

    private int getOrder(HashMap<String, Integer> orders, String id) {
        Integer order = orders.get(id);
        // Ids missing from orders sort last; half of MAX_VALUE keeps the comparator's subtraction
        // from overflowing against non-negative orders.
        return order == null ? Integer.MAX_VALUE / 2 : order;
    }

    private GroupPatsBean<DocPatGroup, FollowDocpatVoResult> findGroup(String groupId) {
        for (GroupPatsBean<DocPatGroup, FollowDocpatVoResult> bean : groups) {
            // Groups with a null id never match, and the first match wins.
            if (bean.group.id != null && bean.group.id.equals(groupId)) {
                return bean;
            }
        }
        return null;
    }

    private void update() {
        // Rows are rebuilt from scratch; an open group contributes its header and then all its
        // patients in list order.
        rows.clear();
        for (GroupPatsBean<DocPatGroup, FollowDocpatVoResult> bean : groups) {
            rows.add(bean);
            if (openIds.contains(bean.group.id)) {
                rows.addAll(bean.pats);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything in rows that is not a GroupPatsBean is a patient.
        return rows.get(position) instanceof GroupPatsBean ? TYPE_GROUP : TYPE_PAT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_GROUP ? R.layout.mpat_item_group : R.layout.mpat_item_pat;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // A bare holder is enough because binding looks up each view by id.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        Object row = rows.get(position);
        if (row instanceof GroupPatsBean) {
            final GroupPatsBean<DocPatGroup, FollowDocpatVoResult> bean = (GroupPatsBean<DocPatGroup, FollowDocpatVoResult>) row;
            ((TextView) view.findViewById(R.id.group_name_tv)).setText(bean.group.getGroupName());
            ((TextView) view.findViewById(R.id.group_count_tv)).setText(String.valueOf(bean.pats.size()));
            view.findViewById(R.id.group_open_iv).setSelected(openIds.contains(bean.group.id));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns false when the group was closed, so the group is opened
                    // instead; either way rows are rebuilt and the list redrawn.
                    if (!openIds.remove(bean.group.id)) {
                        openIds.add(bean.group.id);
                    }
                    update();
                }
            });
            return;
        }
        final FollowDocpatVoResult pat = (FollowDocpatVoResult) row;
        // The patient layout's title and selection mark are hidden on every bind in this list.
        view.findViewById(R.id.pat_title_tv).setVisibility(View.GONE);
        view.findViewById(R.id.pat_option_iv).setVisibility(View.GONE);
        String name = pat.followDocpat.patDisplayname;
        ((TextView) view.findViewById(R.id.pat_name_tv)).setText(TextUtils.isEmpty(name) ? pat.userPat.patName : name);
        ((TextView) view.findViewById(R.id.pat_msg_tv)).setText(pat.userPat.getSex() + "  " + (pat.userPat.patAge == null ? "" : pat.userPat.patAge + "岁"));
        view.findViewById(R.id.pat_vip_tv).setVisibility(pat.followDocpat.vipStatus ? View.VISIBLE : View.GONE);
        ImageLoader.loadImage(context, pat.userPat.patAvatar, GenderUtil.getDefaultAvatar(pat.userPat.patGender), (ImageView) view.findViewById(R.id.pat_iv));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes "2" and the followDocpat id as the start arguments of the details page.
                ActivityJumper.startActivity(PatDetailsActivity.class, new String[]{"2", pat.followDocpat.id});
            }
        });
    }
}
