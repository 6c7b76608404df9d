/*
 * Adapter for the nested list inside one medical card. Its list mixes group headers
 * (MedicalGroupBean) and detail lines (MedicalItemBean), and each row layout holds sections for
 * both. onCreateData hides every section, then setDateChild shows the ones that fit the item type.
 * Tapping a group header does one of two things. If the group is expanded, it collapses. Otherwise
 * every group in this card is collapsed and its detail rows removed, and the group recorded by the
 * outer adapter may be closed. The tapped group is then expanded, and (card, group) is recorded
 * outward. After 500 ms both lists scroll and a dialog shown at the start is dismissed. A sticky
 * tag view shows the current group name.
 */
package mpat.ui.adapter.report.medical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.view.line.DashLineView;
import com.list.library.adapter.recycler.AbstractTagRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.bean.TagItem;

import modulebase.utils.other.LogUtil;
import modulebase.ui.activity.MBaseActivity;

import mpat.R;
import mpat.ui.bean.MedicalGroupBean;
import mpat.ui.bean.MedicalItemBean;

public class MedicalDetailsChildAdapter extends AbstractTagRecyclerAdapter<MedicalDetailsChildAdapter.ChildHolder> {
    private Context context;
    private MedicalDetailsAllAdapter medicalDetailsAllAdapter;
    /**
     * The position of the owning card in the outer list. The outer adapter sets it on each bind,
     * and it is passed to onGroupOpen.
     */
    private int cardIndex;
    /**
     * A Handler created with no arguments is bound to the Looper of the thread that builds this
     * adapter. The delayed scroll message is handled there.
     */
    private SlideHandler itemSlideHandler = new SlideHandler();

    public MedicalDetailsChildAdapter(Context context,RecyclerView recyclerView) {
        super(recyclerView);
        this.context=context;
    }

    /**
     * Must be set before any group header is tapped, because groupCardOpen and SlideHandler call
     * it directly.
     */
    public void setAdapter(MedicalDetailsAllAdapter adapter) {
        medicalDetailsAllAdapter = adapter;
    }

    public void setCardIndex(int index) {
        cardIndex = index;
    }

    /**
     * Counts every entry, group headers and detail lines alike.
     */
    @Override
    public int getChildCount() {
        return list.size();
    }

    @Override
    protected ChildHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_medical_child, parent, false);
        return new ChildHolder(view);
    }

    @Override
    protected void onCreateData(ChildHolder holder, int position) {
        // Every section is hidden first because a recycled holder may still show another item
        // type. Only the sections for this item are shown again. msgLayout is never shown by
        // setDateChild, so it always stays hidden.
        holder.itemGroupLayout.setVisibility(View.GONE);
        holder.groupTagLayout.setVisibility(View.GONE);
        holder.itemLayout.setVisibility(View.GONE);
        holder.msgLayout.setVisibility(View.GONE);
        holder.projectLayout.setVisibility(View.GONE);

        // Dispatches on the runtime type of the entry. An entry that is neither bean type leaves
        // the row fully hidden.
        setDateChild(holder,list.get(position),position);
    }
    private void setDateChild(ChildHolder holder,TagItem item,int position) {
        // 分组数据
        if (item instanceof MedicalGroupBean) {
            // The expand icon follows isOpen, and the tag text is shown only when showTag is set.
            MedicalGroupBean groupItem=(MedicalGroupBean) item;
            holder.itemGroupLayout.setOnClickListener(new BaseRecyclerAdapter.ViewClickListener(position));
            holder.itemGroupLayout.setVisibility(View.VISIBLE);
            // 设置项点击事件
            holder.itemGroupLayout.setOnClickListener(new BaseRecyclerAdapter.ViewClickListener(position));
            holder.groupName.setText(groupItem.name);

            int resIcon=groupItem.isOpen ?R.drawable.medical_item_expansion : R.drawable.medical_item_close;
            holder.groupIcon.setImageResource(resIcon);
            holder.groupTag.setVisibility(groupItem.showTag ? View.VISIBLE : View.GONE);
        }else  if (item instanceof MedicalItemBean) {
            MedicalItemBean child= (MedicalItemBean) item;
            // The project section further down is shown only when description is non-empty.
            // Otherwise it stays hidden from the reset in onCreateData.
            holder.itemLayout.setVisibility(View.VISIBLE);
            // 设置分组标签是否显示
            holder.groupTagLayout.setVisibility(child.index==0?View.VISIBLE:View.GONE);
            // 设置虚线是否显示
            holder.dashLine.setVisibility(child.index==0?View.GONE:View.VISIBLE);
            // 设置数据 -> 控件1
            holder.itemName1.setText(String.valueOf(child.index+1));
            // 设置数据 -> 控件2
            holder.itemName2.setText(child.projectName);
            // 设置数据 -> 控件3
            holder.itemName3.setText(child.result);
            // 设置数据 -> 控件4
            holder.itemValue2.setText(child.value);
            // 设置结果 和颜色
            String str=child.resultValue;
            // This is the default for state 1 and for any value the switch does not list: the text
            // is unchanged and the colour is grey.
            int color1=0xFF999999;
            // Example: resultValue "7.2" with state 2 shows "7.2" followed directly by the marker,
            // with no space, in 0xFFF15A4A. State 3 appends the other marker in 0xFF2AB6B3.
            switch (child.resultState){
                case 1:
                    str = str + "";
                    color1=0xFF999999;
                    break;
                case 2:
                    str = str+ "\u2191";
                    color1=0xFFF15A4A;
                    break;
                case 3:
                    str = str + "\u2193";
                    color1=0xFF2AB6B3;
                    break;
            }
            // 结果 设置颜色
            holder.itemValue3.setTextColor(color1);
            // 结果 设置数据
            holder.itemValue3.setText(str);
            // 检查结果
            if (!TextUtils.isEmpty(child.description)){
                // 布局
                holder.projectLayout.setVisibility(View.VISIBLE);
                // 项目名称
                holder.projectName.setText("\u9879\u76ee\u540d\u79f0\uff1a"+child.projectName);
                // 检查结果
                holder.resultText.setText(child.result);
                // 描述
                holder.description.setText(child.description);
            }
        }
    }

    @Override
    public void onViewClick(View view, int position, int tag) {
        // Only taps on a group header are handled; any other view id is ignored.
        if (view.getId() == R.id.item_group_rl) {
            groupCardOpen(position);
        }
    }

    /**
     * Expands or collapses the group at position, keeping this list and the outer adapter's record
     * consistent.
     */
    private void groupCardOpen(int position) {
        TagItem item=list.get(position);
        // An expanded group is collapsed in place through the inherited onGroup with false. The
        // outer record is set to (-1, -1) instead of calling onGroupClose, because the detail rows
        // are handled by onGroup.
        if (item.isExpanded()) {
            medicalDetailsAllAdapter.onGroupOpen(-1, -1);
            onGroup(position, false);
        } else {
            ((MBaseActivity) context).dialogShow();
            // groupIndex tracks where the tapped group ends up once detail rows are removed. Each
            // removed row before it moves it up by one. Example: [G0, a, b, G1] with G1 tapped at
            // 3 removes indices 2 and 1, so groupIndex becomes 1 in [G0, G1].
            int groupIndex = position;
            for (int i = list.size() - 1; i >= 0; i--) {
                TagItem innerItem = list.get(i);
                if (innerItem.isGroup()) {
                    ((MedicalGroupBean) innerItem).isOpen = false;
                } else {
                    if (i < position) {
                        groupIndex--;
                    }
                    list.remove(i);
                }
            }
            // groupIndex still equals position when no removed row came before the tapped group.
            // In that case the outer onGroupClose runs, which strips detail rows from the card and
            // group it has recorded, or returns early if nothing is recorded.
            if (groupIndex == position) {
                medicalDetailsAllAdapter.onGroupClose();
            }
            // Expands at the adjusted index, then records this card and group in the outer adapter
            // so a later tap elsewhere can close them.
            onGroup(groupIndex, true);
            medicalDetailsAllAdapter.onGroupOpen(cardIndex, groupIndex);
            // what = 1 selects the scroll case in SlideHandler, and arg1 carries the group's new
            // index. The 500 ms delay runs the scroll after the rebuild has been posted.
            Message message = new Message();
            message.what = 1;
            message.arg1 = groupIndex;
            itemSlideHandler.sendMessageDelayed(message, 500);
        }
    }


    /**
     * Handles only what = 1. It scrolls the outer list to the recorded card first, then
     * smooth-scrolls this list to the group in arg1, then dismisses the dialog shown in
     * groupCardOpen. Other values are ignored.
     */
    class SlideHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int type = msg.what;
            int position = msg.arg1;
            switch (type) {
                case 1:
                    medicalDetailsAllAdapter.onGroupScrollTo();
                    setScrollToPosition(position);
                    ((MBaseActivity) context).dialogDismiss();
            }
        }
    }

    /**
     * Smooth-scrolls this nested list so the entry at index comes into view.
     */
    @Override
    public void setScrollToPosition(int index) {
        LogUtil.log("\u6ed1\u52a8\u5230" + index);
        recyclerView.smoothScrollToPosition(index);
    }
    /**
     * A null tagView is ignored. Otherwise the group name of the entry at index is written into
     * the sticky tag's name view.
     */
    @Override
    public void onUpdateTagData(int index, View tagView) {
        if (tagView == null) return;
        ChildHolder holder = (ChildHolder) tagView.getTag();
        TagItem item = list.get(index);

        ImageView tagIcon = (ImageView) tagView.findViewById(R.id.item_group_name_iv);
        TextView tagName = tagView.findViewById(R.id.item_group_name_tv);
        tagName.setText(item.getGroupName());

    }

    /**
     * Inflates a new tag layout with no parent each time it is called.
     */
    @Override
    public View getTagView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.hos_item_medical_tag, null);
    }

    /**
     * One holder covers every entry type. Its group header, tag label, item row, message and
     * project sections are switched on and off by visibility, not by separate view types.
     */
    class ChildHolder extends BaseHolder{
        private RelativeLayout itemGroupLayout;
        private ImageView groupIcon;

        private TextView groupName;
        private TextView groupTag;
        private RelativeLayout groupTagLayout;
        private LinearLayout itemLayout;

        private DashLineView dashLine;
        private TextView itemName1;
        private TextView itemName2;
        private TextView itemName3;

        private TextView itemValue2;
        private TextView itemValue3;

        private LinearLayout msgLayout;
        private LinearLayout projectLayout;

        private TextView doctorTj;
        private TextView dateTj;

        private TextView doctorSh;
        private TextView dateBg;

        private TextView projectName;
        private TextView resultText;
        private TextView description;

        public ChildHolder(View itemView) {
            super(itemView);
            // 分组和内容项
            itemGroupLayout=itemView.findViewById(R.id.item_group_rl); // 分组
            groupIcon=itemView.findViewById(R.id.item_group_name_iv); // 分组 图标
            groupName=itemView.findViewById(R.id.item_group_name_tv); // 分组 名称
            groupTag=itemView.findViewById(R.id.item_group_name_tag_tv); // 分组 标签文字
            groupTagLayout=itemView.findViewById(R.id.group_tag_rl); // 分组 标签布局
            itemLayout=itemView.findViewById(R.id.item_ll); // 内容项
            dashLine=itemView.findViewById(R.id.dash_line_view); // 虚线
            // rv child项
            itemName1=itemView.findViewById(R.id.item_name_1_tv);
            itemName2=itemView.findViewById(R.id.item_name_2_tv);
            itemName3=itemView.findViewById(R.id.item_name_3_tv);
            itemValue2=itemView.findViewById(R.id.item_value_2_tv);
            itemValue3=itemView.findViewById(R.id.item_value_3_tv);
            // 底部信息
            msgLayout=itemView.findViewById(R.id.item_msg_ll);
            projectLayout=itemView.findViewById(R.id.project_ll);
            doctorTj=itemView.findViewById(R.id.item_tj_doc_tv);
            dateTj=itemView.findViewById(R.id.item_tj_date_tv);
            doctorSh=itemView.findViewById(R.id.item_sh_doc_tv);
            dateBg=itemView.findViewById(R.id.item_bg_date_tv);
            // 项目名称
            projectName=itemView.findViewById(R.id.project_name_tv);
            // 结果
            resultText=itemView.findViewById(R.id.item_result_tv);
            // 描述
            description=itemView.findViewById(R.id.item_description_tv);
        }
    }
}
