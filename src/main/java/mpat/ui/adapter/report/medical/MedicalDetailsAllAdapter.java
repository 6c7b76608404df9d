/*
 * Top-level adapter for medical report cards. Each row is a MedicalCardBean with a header and a
 * nested TagRecyclerView driven by its own MedicalDetailsChildAdapter. Tapping a header flips the
 * card's isOpen and redraws everything. An open card hands its items to the child adapter; a
 * closed card hands it an empty list. The adapter also records which card (groupIndex1) and which
 * group inside it (groupIndex2) are expanded. Child adapters use this to collapse that group when
 * another opens, and to scroll this list to the card.
 */
package mpat.ui.adapter.report.medical;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.view.util.ActionBarUtils;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.bean.TagItem;
import com.list.library.view.tag.TagRecyclerView;

import java.util.ArrayList;

import modulebase.utils.other.LogUtil;

import mpat.R;
import mpat.ui.bean.MedicalCardBean;
import mpat.ui.bean.MedicalGroupBean;

public class MedicalDetailsAllAdapter extends AbstractRecyclerAdapter<MedicalCardBean, MedicalDetailsAllAdapter.GroupHolder> {

    /**
     * Used to build the child adapters and layout managers, and to set the header's text drawable.
     */
    private Context context;

    /**
     * groupIndex1 and groupIndex2 form a pair: the index of a card in list and the index of a
     * group in that card's items. -1 means nothing is recorded. onGroupOpen sets them and
     * onGroupClose resets them.
     */
    private int groupIndex1 = -1;
    private int groupIndex2 = -1;

    /**
     * Registering the RecyclerView gives onGroupScrollTo its layout manager, which it casts to
     * LinearLayoutManager.
     */
    public MedicalDetailsAllAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.setRecyclerView(recyclerView);
    }

    @Override
    protected GroupHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_medical_all, parent, false);
        return new GroupHolder(view);
    }

    @Override
    protected void onCreateData(GroupHolder holder, int position) {

        // The label literal and the icon are both chosen from isOpen, so the header always matches
        // the card's current state.
        MedicalCardBean bean=list.get(position);
        holder.groupName.setText(bean.name);

        String state=bean.isOpen ?"\u6536\u8d77" :"\u67e5\u770b";
        int res=bean.isOpen ?R.drawable.medical_expansion :R.drawable.medical_close;

        // The listener is built with this row's position, so that onViewClick receives this
        // position when the header is tapped.
        holder.groupLayout.setOnClickListener(new BaseRecyclerAdapter.ViewClickListener(position));
        ActionBarUtils.setTextDrawable(context,holder.groupState,res,state,2);
        holder.bindData(bean,position);
        // The hint text appears only above the first card.
        holder.hintView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewClick(View view, int position, int tag) {
        MedicalCardBean bean=list.get(position);
        // Only the header layout toggles the card. A full refresh rebinds every card, and that
        // resets each child list to either its items or an empty list.
        if (view.getId() == R.id.group_rl) {
            //展开或关闭
            bean.isOpen=!bean.isOpen;
            notifyDataSetChanged();
        }
    }
    /**
     * 记录打开的一项
     */
    public void onGroupOpen(int index1,int index2) {
        // Records a (card, group) pair. The child adapter calls this with (-1, -1) when a group
        // collapses, which clears the record without touching any items.
        groupIndex1 = index1;
        groupIndex2 = index2;
    }

    /**
     * 关闭之前打开的一项
     */
    public void onGroupClose() {
        // Returns at once unless both indices are recorded, so calling this again after a close
        // does nothing.
        if (groupIndex1 == -1) return;
        if (groupIndex2 == -1) return;
        // The recorded group is marked closed, then every non-group entry is removed from that
        // card. The loop runs backwards so removals do not shift entries it has yet to visit.
        // Example: items [G0, a, b, G1] lose indices 2 and 1 and become [G0, G1].
        ArrayList<TagItem> itemList = list.get(groupIndex1).items;
        ((MedicalGroupBean) itemList.get(groupIndex2)).isOpen = false;
        for (int i = itemList.size() - 1; i >= 0; i--) {
            if (!itemList.get(i).isGroup()) {
                itemList.remove(i);
            }

        }

        // Clears the record, then redraws so the card shows only its group rows.
        groupIndex1 = -1;
        groupIndex2 = -1;
        notifyDataSetChanged();
    }

    /**
     * 滑动到展开的位置
     */
    public void onGroupScrollTo() {
        // Offset 0 aligns the recorded card with the top of the list. The cast requires a
        // LinearLayoutManager on the registered RecyclerView.
        LogUtil.log("\u6ed1\u52a8\u5230" + groupIndex1 + " size" + list.size());
        ((LinearLayoutManager) recyclerView.getLayoutManager())
                .scrollToPositionWithOffset(groupIndex1, 0);
    }



    /**
     * Holds a card's header views and its nested list. The child adapter is created lazily, once
     * per holder, and reused each time the holder is bound to another card.
     */
    class GroupHolder extends BaseHolder{
        private RelativeLayout groupLayout;

        private TextView hintView;
        private TextView groupName;
        private TextView groupState;

        private TagRecyclerView childList;
        private MedicalDetailsChildAdapter childAdapter;

        public GroupHolder(View itemView) {
            super(itemView);
            groupLayout=itemView.findViewById(R.id.group_rl);
            hintView=itemView.findViewById(R.id.hint_tv);
            groupName=itemView.findViewById(R.id.group_name_tv);
            groupState=itemView.findViewById(R.id.group_sate_tv);
            childList=itemView.findViewById(R.id.chlid_view);

        }

        public void bindData(MedicalCardBean bean, int position) {
            boolean isOpen=bean.isOpen;
            // The adapter is wired only once. setAdapter links the child back to this adapter so
            // it can call onGroupOpen, onGroupClose and onGroupScrollTo.
            if (childAdapter == null) {
                childAdapter = new MedicalDetailsChildAdapter(context, childList);
                childList.setLayoutManager(new LinearLayoutManager(context));
                childList.setAdapter(childAdapter);
                childAdapter.setAdapter(MedicalDetailsAllAdapter.this);
            }
            // Updated on every bind, because a recycled holder may now show a different card, and
            // the child reports this index when a group opens.
            childAdapter.setCardIndex(position);
            // A closed card gets a new empty list, so the nested list shows nothing while
            // bean.items keeps its entries.
            if (isOpen) {
                childAdapter.setData(bean.items);
            } else {
                childAdapter.setData(new ArrayList<>());
            }
        }
    }
}
