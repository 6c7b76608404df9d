/*
 * Builds the rows of a consultation order list, each row showing consult time, team, fee, payment
 * time and patient from an MdtConRes item's consultInfo and teamInfo, plus a status label.
 * getItemView binds a row and attaches click listeners; taps come back through onItemViewClick,
 * which either opens the order detail screen for a row tap or hands the item to the hosting
 * MMDTOrderActivity for the join button. updateConsultTime and updateConsultStatus change the
 * matching consultInfo in place and refresh the list, so the next bind shows the change.
 */
package brirolin.ui.adapter.mdt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;
import com.library.baseui.utils.string.MoneyUtil;
import com.library.baseui.util.text.SpanUtil;
import com.list.library.adapter.list.AbstractListAdapter;

import java.util.Date;

import brirolin.R;
import brirolin.net.res.consult.ConsultInfo;
import brirolin.net.res.mdt.MdtConRes;
import brirolin.ui.activity.mdt.MMDTOrderActivity;
import brirolin.ui.activity.mdt.MMDTOrderDetailsActivity;

import modulebase.utils.other.ActivityJumper;
import modulebase.net.res.mdt.DocTeamRes;

/**
 * 类描述：会诊订单列表
 */
public class MdtConsultOrderAdapter extends AbstractListAdapter<MdtConRes> {

    /**
     * Kept for the join action, which casts it to MMDTOrderActivity; passing any other Activity
     * type makes that click throw ClassCastException.
     */
    private Activity activity;

    public MdtConsultOrderAdapter(Activity activity) {
        this.activity = activity;

    }

    /**
     * Scans dataList in order and changes only the first item whose consultInfo.id equals id. id
     * must not be null and every item needs a consultInfo, since both are dereferenced. The list
     * is refreshed even when nothing matched.
     */
    public void updateConsultTime(String id, Date consultTime) {
        for (int i = 0; i < dataList.size(); i++) {
            ConsultInfo consultInfo = dataList.get(i).consultInfo;
            if (id.equals(consultInfo.id)) {
                consultInfo.consultTime = consultTime;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Uses the same lookup as updateConsultTime. The status set here decides the label and the
     * join button on the next bind; for example, "-1" turns the row to the cancelled label and
     * hides the button.
     */
    public void updateConsultStatus(String id, String consultStatus) {
        for (int i = 0; i < dataList.size(); i++) {
            ConsultInfo consultInfo = dataList.get(i).consultInfo;
            if (id.equals(consultInfo.id)) {
                consultInfo.consultStatus = consultStatus;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        OrderHolder holder;
        // Inflates a new row only when there is no view to recycle. The holder is stored as the
        // view's tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.brirolin_item_mdt_order, null);
            holder = new OrderHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderHolder) convertView.getTag();
        }

        MdtConRes mdtConRes = dataList.get(position);
        DocTeamRes docTeamRes = mdtConRes.teamInfo;
        ConsultInfo consultInfo = mdtConRes.consultInfo;
        // One shared two-colour array is passed with each two-string label/value array below.
        String[] colors = new String[]{"#8C8C8C", "#151515"};

        //会诊时间：字体颜色区分
        String orderTime = consultInfo.consultTime == null ? "--" : DateUtil.formatDate(consultInfo.consultTime, DateUtil.PATTERN_ORDER);//计划会诊时间
        CharSequence orderTimeMsg = SpanUtil.getColorSpanned(colors, new String[]{"会诊时间：", orderTime});
        holder.orderTimeTv.setText(orderTimeMsg);

        //会诊团队
        CharSequence orderTeamTvMsg = SpanUtil.getColorSpanned(colors, new String[]{"会诊团队：", docTeamRes.teamName});
        holder.orderTeamTv.setText(orderTeamTvMsg);

        //会诊费用
        String priceStr = MoneyUtil.parseDouble(consultInfo.payFee + "", 0.00) / 100.00 + "";
        // priceStr divides the value parsed from payFee by 100.00 and uses Java's double-to-string
        // conversion, so 2550 becomes "25.5" and 3000 becomes "30.0".
        CharSequence priceMsg = SpanUtil.getColorSpanned(colors, new String[]{"会诊费用：", priceStr});
        holder.orderPriceTv.setText(priceMsg);

        //支付时间
        String payTime = DateUtil.formatDate(consultInfo.payTime, DateUtil.PATTERN_ORDER);
        CharSequence payTimeMsg = SpanUtil.getColorSpanned(colors, new String[]{"支付时间：", payTime});
        holder.orderPriceTimeTv.setText(payTimeMsg);

        //就诊人
        CharSequence orderPatMsg = SpanUtil.getColorSpanned(colors, new String[]{"就诊人：", consultInfo.consulterName});
        holder.orderPatTv.setText(orderPatMsg);

        // The trailing spacer shows only under the last row.
        holder.itemSpaceView.setVisibility(position == dataList.size() - 1 ? View.VISIBLE : View.GONE);

        holder.orderLayout.setOnClickListener(new ItemClickListener(position));

        //哪个按钮显示
        String consultStatus = consultInfo.consultStatus;
        // Hidden first so a recycled row never keeps the join button from an earlier item; only
        // the default branch below shows it again.
        holder.orderInLayout.setVisibility(View.GONE);
        // consultStatus must not be null, because a switch on a null String throws
        // NullPointerException. "-1" shows cancelled, "4" and "6" show ended, and any other value
        // shows not started with the join button.
        switch (consultStatus) {
            case "-1":
                holder.orderStateTv.setText("已取消");
                break;
            case "4":
            case "6":
                holder.orderStateTv.setText("已结束");
                break;
            default:
                holder.orderStateTv.setText("未开始");
                holder.orderInTv.setOnClickListener(new ItemClickListener(position));
                holder.orderInLayout.setVisibility(View.VISIBLE);
                break;
        }

        return convertView;
    }

    @Override
    protected void onItemViewClick(int wichAdapter, int resId) {
        // wichAdapter is the row position given to ItemClickListener, and resId separates a tap on
        // the row from a tap on the join button.
        if (resId == R.id.order_ll) {
            ActivityJumper.startActivity(MMDTOrderDetailsActivity.class, new String[]{((MdtConRes) getItem(wichAdapter)).consultInfo.id});
        } else if (resId == R.id.order_in_tv) {
            MdtConRes mdtConRes = dataList.get(wichAdapter);
            ((MMDTOrderActivity) activity).videoRoom(mdtConRes);
        }
    }

    class OrderHolder {
        private View orderLayout;
        private TextView orderStateTv, orderTimeTv, orderTeamTv, orderPriceTv, orderPriceTimeTv, orderPatTv;
        private RelativeLayout orderInLayout;
        private TextView orderInTv;
        private View itemSpaceView;

        public OrderHolder(View itemView) {
            orderLayout = itemView.findViewById(R.id.order_ll);
            orderStateTv = (TextView) itemView.findViewById(R.id.order_state_tv);
            orderTimeTv = (TextView) itemView.findViewById(R.id.order_time_tv);
            orderTeamTv = (TextView) itemView.findViewById(R.id.order_team_tv);
            orderPriceTv = (TextView) itemView.findViewById(R.id.order_price_tv);
            orderPriceTimeTv = (TextView) itemView.findViewById(R.id.order_price_time_tv);
            orderPatTv = (TextView) itemView.findViewById(R.id.order_pat_tv);
            orderInLayout = (RelativeLayout) itemView.findViewById(R.id.order_in_rl);
            orderInTv = (TextView) itemView.findViewById(R.id.order_in_tv);
            itemSpaceView = itemView.findViewById(R.id.item_space_view);
        }
    }

}
