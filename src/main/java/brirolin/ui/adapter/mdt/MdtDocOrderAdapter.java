/*
 * Binds rows of a team's consultation order list from each MdtConRes item's consultInfo: a
 * bracketed patient summary, a creation-time line and the consult message. Unlike
 * MdtConsultOrderAdapter it takes no Activity. Its only click target, the row layout, opens the
 * team order detail screen with the order id.
 */
package brirolin.ui.adapter.mdt;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;
import com.list.library.adapter.list.AbstractListAdapter;

import brirolin.R;
import brirolin.net.res.consult.ConsultInfo;
import brirolin.net.res.mdt.MdtConRes;
import brirolin.ui.activity.mdt.MMDTTeamOrderDetailsActivity;

import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;

/**
 * 类描述：团队会诊订单
 */
public class MdtDocOrderAdapter extends AbstractListAdapter<MdtConRes> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        OrderItemHolder holder;
        // Views are recycled through the holder stored in the tag, so findViewById runs once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.brirolin_item_mdt_doc_order, null);
            holder = new OrderItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderItemHolder) convertView.getTag();
        }
        ConsultInfo consultInfo = dataList.get(position).consultInfo;

        //病情描述
        String patName = consultInfo.consulterName + "   " + GenderUtil.getGenderText(consultInfo.consulterGender) + "   " + consultInfo.getConsulterAge();
        // patName joins name, gender text and age with three spaces. The illness part is appended
        // only when it is non-empty, giving "[ name   gender   age ]  [ illness ]", or just the
        // first bracket when there is no illness.
        String patIllness = consultInfo.illnessName;
        patIllness = TextUtils.isEmpty(patIllness) ? "" : "  [ " + patIllness + " ]";
        holder.patMsgTv.setText("[ " + patName + " ]" + patIllness);
        //创建时间
        String creatTime = DateUtil.formatDate(consultInfo.createTime);
        // The formatted createTime gets a literal suffix that marks it as the creation time.
        holder.orderTimeTv.setText(creatTime + "创建");
        //消息
        holder.orderMsgTv.setText(consultInfo.consultContent);
        //内部间隔
        holder.itemSpaceView.setVisibility(position == dataList.size() - 1 ? View.VISIBLE : View.GONE);
        // Only the row layout gets a listener, so onItemViewClick has to handle order_ll alone.
        holder.orderLayout.setOnClickListener(new ItemClickListener(position));

        return convertView;
    }

    @Override
    protected void onItemViewClick(int wichAdapter, int resId) {
        if (resId == R.id.order_ll) {
            // Passes the consultInfo id as the only extra for the detail screen.
            ActivityJumper.startActivity(MMDTTeamOrderDetailsActivity.class, new String[]{((MdtConRes) getItem(wichAdapter)).consultInfo.id});
        }
    }

    class OrderItemHolder {
        private LinearLayout orderLayout;
        private TextView patMsgTv, orderMsgTv, orderTimeTv;
        private View itemSpaceView;

        public OrderItemHolder(View itemView) {
            orderLayout = (LinearLayout) itemView.findViewById(R.id.order_ll);
            patMsgTv = (TextView) itemView.findViewById(R.id.pat_msg_tv);
            orderMsgTv = (TextView) itemView.findViewById(R.id.order_msg_tv);
            orderTimeTv = (TextView) itemView.findViewById(R.id.order_time_tv);
            itemSpaceView = itemView.findViewById(R.id.item_space_view);
        }
    }

}
