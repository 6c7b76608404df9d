/*
 * Binds a list of nursing orders to recycler rows, showing each order's service, nurse, patient,
 * times and fee, and choosing which sections and action buttons appear from the order's
 * appointment status. onCreateData first resets a shared set of views to visible, then a switch on
 * the status hides or shows layouts, sets button labels and attaches a ViewClickListener carrying
 * a numeric click code. onViewClick looks up the order at the clicked position and hands the code
 * and order to the listener registered with setOnOrderListener, so that listener has to be set
 * before an action button is tapped. Orders still owing a consumables payment also get a nested
 * ConsumablesAdapter capped at two rows.
 */
package com.dalmevex.ui.adapter.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;
import com.library.baseui.util.text.SpanUtil;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.dalmevex.R;
import com.dalmevex.net.res.order.OrdersDetailsRes;

import modulebase.utils.other.GenderUtil;
import modulebase.ui.view.NestedListView;
import modulebase.ui.view.button.CommonButton;

public class NetOrderAdapter extends AbstractRecyclerAdapter<OrdersDetailsRes, NetOrderAdapter.OrderHolder> {
    /**
     * Used for colour resources and to build the nested consumables adapter.
     */
    private Context context;
    /**
     * Reassigned every time a row builds its coloured hint, so it holds only the last hint built
     * and carries no per-row state.
     */
    private Spanned spanned;
    /**
     * Replaced by a new instance whenever a row with unpaid consumables is bound, so it refers
     * only to the most recently bound one.
     */
    private ConsumablesAdapter consumablesAdapter;
    /**
     * Called directly from onViewClick, so it must be non-null by the time an action button is
     * tapped.
     */
    public OrderListener orderListener;

    public NetOrderAdapter(Context context) {
        this.context = context;
    }

    //设置监听事件
    public void setOnOrderListener(OrderListener orderListener) {
        this.orderListener = orderListener;
    }

    @Override
    protected OrderHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mnurse_item_net_order, null);
        OrderHolder holder = new OrderHolder(view);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreateData(OrderHolder holder, final int position) {
        // list is the backing list from the base adapter, indexed directly by the row position.
        OrdersDetailsRes data = list.get(position);

        holder.titleView.setText(data.serveTitle); //护理计划名称
        holder.orderStateView.setText(data.orderState());  //订单状态
        holder.nurseNameView.setText(data.docName);    //护士名字
        holder.nurseDeptView.setText(data.deptName);    //护士科室名称
        holder.titleNameView.setText(data.docTitle);   //护士职称名称
        // The footer shows only on the last row; with 5 orders, only position 4 shows it.
        if (position == getItemCount() - 1) {
            holder.footView.setVisibility(View.VISIBLE);
        } else {
            holder.footView.setVisibility(View.GONE);
        }

        // Holders are recycled, so these views are put back to their default state on every bind
        // and each status case below hides what it does not use. The primary colour is restored
        // because the WAIT_SERVE case may have left the button grey.
        holder.selectButton.setVisibility(View.VISIBLE);
        holder.unselectButton.setVisibility(View.VISIBLE);
        holder.selectButton.setDefaultColor(context.getResources().getColor(R.color.mbaseHomophony1));
        holder.selectButton.setCommonButtonDrawable();

        // Service, expected, start and end times use the date-time pattern, while the application
        // time uses formatDate's default form followed by the word 申请.
        holder.timeView.setText(DateUtil.formatDate(data.serverTime, DateUtil.DATE_TIME_PATTERN));    //服务时间
        // Patient line: name, the gender text from GenderUtil and the age with the suffix 岁,
        // separated by two spaces.
        holder.patInfo2View.setText(data.compatName + "  " + GenderUtil.getGenderText(data.compatGender) + "  " + data.compatAge + "岁");    //患者信息
        holder.serviceAddressView.setText("服务地址：" + data.consigneeAddress); //服务地址
        holder.expectedTimeView.setText(DateUtil.formatDate(data.hopeTime, DateUtil.DATE_TIME_PATTERN));  //预计时间
        holder.applicationTimeView.setText(DateUtil.formatDate(data.createTime) + "申请");    //申请时间
        holder.totalCostView.setText("￥" + data.getServeFee());  //总价钱
        holder.startTimeView.setText(DateUtil.formatDate(data.startTime, DateUtil.DATE_TIME_PATTERN));     //开始时间
        holder.endTimeView.setText(DateUtil.formatDate(data.endTime, DateUtil.DATE_TIME_PATTERN));     //结束时间
        holder.patInfoLayout2.setVisibility(View.VISIBLE);
        holder.serviceAddressView.setVisibility(View.VISIBLE);
        holder.totalCostView.setVisibility(View.VISIBLE);
        holder.nurseLayout.setVisibility(View.VISIBLE);

        // With no status, the row keeps the defaults above and the switch is skipped, so both
        // buttons stay visible with whatever text and listener the holder already had; an unknown
        // status behaves the same way, since the switch has no default case.
        if(TextUtils.isEmpty(data.appointmentStatus)) return;

        switch (data.appointmentStatus) {
            // Awaiting assessment: only the expected time is shown; the red left button rejects
            // the request (code 1) and the right button passes the assessment (code 2).
            case "WAIT_ASSESS"://待评估
                holder.totalCostLayout.setVisibility(View.GONE);
                holder.nurseLayout.setVisibility(View.GONE);
                holder.infoButton.setVisibility(View.GONE);
                holder.timeLayout.setVisibility(View.GONE);
                holder.startTimeLayout.setVisibility(View.GONE);
                holder.endTimeLayout.setVisibility(View.GONE);
                holder.consumablesLayout.setVisibility(View.GONE);
                holder.expectedTimeLayout.setVisibility(View.VISIBLE); //预计时间
                holder.unselectButton.setTextColor(Color.parseColor("#FF0000"));
                holder.unselectButton.setText("拒绝申请");
                holder.selectButton.setText("评估通过");
                holder.unselectButton.setOnClickListener(new BaseRecyclerAdapter.ViewClickListener(position, 1));
                holder.selectButton.setOnClickListener(new BaseRecyclerAdapter.ViewClickListener(position, 2));
                break;
            // Awaiting payment: nurse, cost, service time and a hint about waiting for the
            // prepayment are shown; cancel service is code 3 and adjust arrangement is code 4.
            case "WAIT_PAY"://待收费

                holder.nurseLayout.setVisibility(View.VISIBLE);
                holder.totalCostLayout.setVisibility(View.VISIBLE);
                holder.infoButton.setVisibility(View.VISIBLE);
                holder.timeLayout.setVisibility(View.VISIBLE);
                holder.startTimeLayout.setVisibility(View.GONE);
                holder.endTimeLayout.setVisibility(View.GONE);
                holder.expectedTimeLayout.setVisibility(View.GONE);
                holder.consumablesLayout.setVisibility(View.GONE);
                // The colour and text arrays are parallel, one colour per segment, with the middle
                // segment in the highlight blue used elsewhere in this adapter.
                spanned = SpanUtil.getColorSpanned(new String[]{"#666666", "#1A96D5", "#666666"}, new String[]{"请", "等待患者支付预付费用", "后，再提供服务"});
                holder.infoButton.setText(spanned);
                holder.unselectButton.setTextColor(Color.parseColor("#FF0000"));
                holder.unselectButton.setText("取消服务");
                holder.selectButton.setText("调整安排");
                holder.unselectButton.setOnClickListener(new BaseRecyclerAdapter.ViewClickListener(position, 3));
                holder.selectButton.setOnClickListener(new BaseRecyclerAdapter.ViewClickListener(position, 4));
                break;
            // Awaiting service: only the service time and the hint are shown, and the buttons
            // depend on whether entityName is empty.
            case "WAIT_SERVE"://待服务

                spanned = SpanUtil.getColorSpanned(new String[]{"#666666", "#1A96D5", "#666666"}, new String[]{"请", "提前准备好相关医疗耗材，", "注意出发时间"});
                holder.infoButton.setText(spanned);

                holder.expectedTimeLayout.setVisibility(View.GONE);
                holder.totalCostLayout.setVisibility(View.GONE);
                holder.startTimeLayout.setVisibility(View.GONE);
                holder.endTimeLayout.setVisibility(View.GONE);
                holder.consumablesLayout.setVisibility(View.GONE);
                holder.timeLayout.setVisibility(View.VISIBLE);

                // With an empty entityName, the grey left button views navigation (code 5) and the
                // right one prepares departure (code 6).
                if (TextUtils.isEmpty(data.entityName)) {
                    holder.unselectButton.setTextColor(Color.parseColor("#999999"));
                    holder.unselectButton.setText("查看导航");
                    holder.selectButton.setText("准备出发");
                    holder.infoButton.setVisibility(View.VISIBLE);
                    holder.unselectButton.setOnClickListener(new BaseRecyclerAdapter.ViewClickListener(position, 5));
                    holder.selectButton.setOnClickListener(new BaseRecyclerAdapter.ViewClickListener(position, 6));

                    // A betweenStart of exactly 0 gives the primary colour, and any other value
                    // gives color99; the drawable is reapplied after the colour changes, as in the
                    // reset above.
                    if (data.betweenStart == 0) {
                        holder.selectButton.setDefaultColor(context.getResources().getColor(R.color.mbaseHomophony1));
                    } else {
                        holder.selectButton.setDefaultColor(context.getResources().getColor(R.color.color99));
                    }
                    holder.selectButton.setCommonButtonDrawable();

                } else {
                    // With an entityName present, the hint is hidden and the buttons become the
                    // alarm (code 10) and start service (code 12).
                    holder.unselectButton.setTextColor(Color.parseColor("#FF0000"));

                    holder.unselectButton.setText("一键报警");
                    holder.selectButton.setText("开始服务");

                    holder.infoButton.setVisibility(View.GONE);
                    holder.unselectButton.setOnClickListener(new BaseRecyclerAdapter.ViewClickListener(position, 10));
                    holder.selectButton.setOnClickListener(new BaseRecyclerAdapter.ViewClickListener(position, 12));
                }

                break;
            // In progress: the start time is shown and highlighted blue; service completed is code
            // 7 and the alarm is code 10.
            case "GOING"://进行中
                holder.timeLayout.setVisibility(View.GONE);
                holder.totalCostLayout.setVisibility(View.GONE);
                holder.endTimeLayout.setVisibility(View.GONE);
                holder.consumablesLayout.setVisibility(View.GONE);
                holder.startTimeLayout.setVisibility(View.VISIBLE);
                holder.infoButton.setVisibility(View.VISIBLE);
                holder.startTimeTextView.setTextColor(Color.parseColor("#1A96D5"));
                holder.startTimeView.setTextColor(Color.parseColor("#1A96D5"));
                spanned = SpanUtil.getColorSpanned(new String[]{"#666666", "#1A96D5", "#666666"}, new String[]{"请", "提前准备好相关医疗耗材，", "注意出发时间"});
                holder.infoButton.setText(spanned);
                holder.selectButton.setText("服务完成");
                holder.unselectButton.setTextColor(Color.parseColor("#FF0000"));
                holder.unselectButton.setText("一键报警");
                holder.selectButton.setOnClickListener(new BaseRecyclerAdapter.ViewClickListener(position, 7));
                holder.unselectButton.setOnClickListener(new BaseRecyclerAdapter.ViewClickListener(position, 10));
                holder.totalCostLayout.setVisibility(View.GONE);
                holder.expectedTimeLayout.setVisibility(View.GONE);
                break;
            // Awaiting comment falls through to finished, so both share this layout; the left
            // button is always the alarm (code 10), and its visibility is decided after the inner
            // branches.
            case "WAIT_COMMENT":
            case "FINISH"://完成
                holder.timeLayout.setVisibility(View.GONE);
                holder.totalCostLayout.setVisibility(View.GONE);
                holder.serviceAddressView.setVisibility(View.GONE);
                holder.expectedTimeLayout.setVisibility(View.GONE);
                holder.startTimeLayout.setVisibility(View.VISIBLE);
                holder.endTimeLayout.setVisibility(View.VISIBLE);
                holder.unselectButton.setText("一键报警");
                holder.unselectButton.setTextColor(Color.parseColor("#FF0000"));
                holder.unselectButton.setOnClickListener(new BaseRecyclerAdapter.ViewClickListener(position, 10));

                // consumablePayStatus is a Boolean, and only an explicit false enters the fee
                // branch; null and true both take the else branch.
                if (data.consumablePayStatus != null && !data.consumablePayStatus) {
                    holder.selectButton.setText("收取费用");
                    // Collect fee is code 9; the consumables section replaces the time, cost and
                    // second patient-info sections.
                    holder.selectButton.setOnClickListener(new BaseRecyclerAdapter.ViewClickListener(position, 9));
                    spanned = SpanUtil.getColorSpanned(new String[]{"#666666", "#1A96D5", "#666666"}, new String[]{"请让", "患者支付医疗耗材后", "再离开"});
                    holder.infoButton.setText(spanned);
                    holder.infoButton.setVisibility(View.VISIBLE);
                    holder.consumablesLayout.setVisibility(View.VISIBLE);
                    holder.timeLayout.setVisibility(View.GONE);
                    holder.totalCostLayout.setVisibility(View.GONE);
                    holder.patInfoLayout2.setVisibility(View.GONE);

                    // When consumables is null, the section is still visible but the list adapter
                    // and fee text keep whatever the recycled holder last showed.
                    if (data.consumables != null) {
                        consumablesAdapter = new ConsumablesAdapter(context);
                        // The cap limits the list to two rows; with 5 consumables, two rows are
                        // drawn and the ellipsis appears, since items.size() still counts all 5.
                        consumablesAdapter.setLimited(true);
                        consumablesAdapter.setData(data.consumables);
                        holder.consumablesList.setAdapter(consumablesAdapter);
                        holder.consumablesFeeView.setText("￥" + data.getConsumableFee());
                        // The ellipsis shows when the full consumable count is more than the
                        // capped row count.
                        if (consumablesAdapter.items.size() > 2) {
                            holder.ellipsisView.setVisibility(View.VISIBLE);
                        } else {
                            holder.ellipsisView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.consumablesLayout.setVisibility(View.GONE);
                    holder.infoButton.setVisibility(View.GONE);
                    // With no record time yet, the right button opens the nursing record (code
                    // 11); once it is set, openLocation decides between stop location (code 8) and
                    // hiding the button.
                    if (data.recordTime == null) {
                        holder.selectButton.setText("护理记录");
                        holder.selectButton.setOnClickListener(new BaseRecyclerAdapter.ViewClickListener(position, 11));
                    } else {
                        if (!data.openLocation) {
                            // The hidden button is made visible again by the reset at the top on
                            // the next bind.
                            holder.selectButton.setVisibility(View.GONE);
                        } else {
                            holder.selectButton.setText("停止定位");
                            holder.selectButton.setVisibility(View.VISIBLE);
                            holder.selectButton.setOnClickListener(new BaseRecyclerAdapter.ViewClickListener(position, 8));
                        }
                    }
                }

                // The alarm button's visibility follows openLocation, overriding the visible
                // default set before the switch.
                if (!data.openLocation) {
                    holder.unselectButton.setVisibility(View.GONE);
                } else {
                    holder.unselectButton.setVisibility(View.VISIBLE);
                }

                break;
            // Cancelled or refused: both buttons and every time, cost, hint and consumables
            // section are hidden, and no click code is attached.
            case "CANCEL"://取消
            case "REFUSE":
                holder.unselectButton.setVisibility(View.GONE);
                holder.selectButton.setVisibility(View.GONE);
                holder.totalCostView.setVisibility(View.GONE);
                holder.timeLayout.setVisibility(View.GONE);   //服务时间
                holder.totalCostLayout.setVisibility(View.GONE);  //订单总价
                holder.endTimeLayout.setVisibility(View.GONE);     //结束时间
                holder.startTimeLayout.setVisibility(View.GONE);     //开始时间
                holder.infoButton.setVisibility(View.GONE);
                holder.consumablesLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onViewClick(View view, int position, int clickType) {
        int id = view.getId();
        OrdersDetailsRes res = list.get(position);
        // Only the two action buttons forward a click; the info button and any other view are
        // ignored. clickType is the code given to ViewClickListener for that button in
        // onCreateData.
        if (id == R.id.order_unselect_cb || id == R.id.order_select_cb) {
            orderListener.setOnOrderClick(clickType, res);
        }
    }

    /**
     * Looks up every view of an order row once, when the row is inflated, so that onCreateData can
     * rebind a recycled row by field access alone.
     */
    class OrderHolder extends BaseHolder {
        private TextView titleView;  //护理计划名称
        private TextView orderStateView;  //订单状态
        private TextView patInfo1View;  //患者信息1
        private TextView patInfo2View;  //患者信息2
        private TextView nurseNameView;   //护士名字
        private TextView titleNameView;   //护士职称名称
        private TextView nurseDeptView;   //护士科室名称
        private TextView timeView;    //服务时间
        private TextView serviceAddressView;  //服务地址
        private TextView expectedTimeView;    //预计时间
        private LinearLayout expectedTimeLayout;    //预计时间布局
        private TextView applicationTimeView; //申请时间
        private CommonButton unselectButton;
        private CommonButton selectButton;
        private CommonButton infoButton;
        private TextView totalCostView;
        private LinearLayout patInfoLayout2;
        private LinearLayout nurseLayout;
        private LinearLayout consumablesLayout;
        private TextView consumablesFeeView;
        private NestedListView consumablesList;
        private LinearLayout timeLayout; //服务时间布局
        private LinearLayout totalCostLayout;  //订单总价布局
        private LinearLayout startTimeLayout;  //开始时间
        private TextView startTimeView;   //开始时间
        private TextView startTimeTextView;   //开始时间
        private LinearLayout endTimeLayout;  //结束时间
        private TextView endTimeView;   //结束时间
        private TextView ellipsisView;
        private View footView;

        public OrderHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.project_name_tv);
            orderStateView = (TextView) view.findViewById(R.id.order_state_tv);
            patInfo1View = (TextView) view.findViewById(R.id.pat_info_tv1);
            patInfo2View = (TextView) view.findViewById(R.id.pat_info_tv2);
            nurseNameView = (TextView) view.findViewById(R.id.nurse_name_tv);
            titleNameView = (TextView) view.findViewById(R.id.title_name_tv);
            nurseDeptView = (TextView) view.findViewById(R.id.nurse_dept_tv);
            timeView = (TextView) view.findViewById(R.id.time_tv);
            serviceAddressView = (TextView) view.findViewById(R.id.service_address_tv);
            expectedTimeView = (TextView) view.findViewById(R.id.expected_time_tv);
            expectedTimeLayout = (LinearLayout) view.findViewById(R.id.expected_time_ll);
            applicationTimeView = (TextView) view.findViewById(R.id.application_time_tv);
            unselectButton = (CommonButton) view.findViewById(R.id.order_unselect_cb);
            selectButton = (CommonButton) view.findViewById(R.id.order_select_cb);
            infoButton = (CommonButton) view.findViewById(R.id.order_info_cb);
            totalCostView = (TextView) view.findViewById(R.id.total_cost_tv);
            patInfoLayout2 = (LinearLayout) view.findViewById(R.id.pat_info_ll2);
            nurseLayout = (LinearLayout) view.findViewById(R.id.nurse_ll);   //护士布局
            consumablesLayout = (LinearLayout) view.findViewById(R.id.consumables_ll);  //所需耗材布局
            consumablesFeeView = (TextView) findViewById(R.id.consumables_fee_count_tv);
            consumablesList = (NestedListView) findViewById(R.id.consumables_lv);
            timeLayout = (LinearLayout) view.findViewById(R.id.time_ll); //服务时间布局
            totalCostLayout = (LinearLayout) view.findViewById(R.id.total_cost_ll);  //订单总价布局
            startTimeLayout = (LinearLayout) view.findViewById(R.id.start_time_ll);  //开始时间
            startTimeView = (TextView) view.findViewById(R.id.start_time_tv);   //开始时间
            startTimeTextView = (TextView) view.findViewById(R.id.start_time_text_tv);   //开始时间
            endTimeLayout = (LinearLayout) view.findViewById(R.id.end_time_ll); //结束时间
            endTimeView = (TextView) view.findViewById(R.id.end_time_tv);   //结束时间
            ellipsisView = (TextView) view.findViewById(R.id.ellipsis_tv);
            footView =  view.findViewById(R.id.foot_view);
        }
    }

    //订单状态回调接口
    public interface OrderListener {
        /**
         * The click codes, as bound in onCreateData: 1 reject, 2 pass assessment, 3 cancel
         * service, 4 adjust arrangement, 5 view navigation, 6 prepare departure, 7 service
         * completed, 8 stop location, 9 collect fee, 10 alarm, 11 nursing record, 12 start
         * service.
         */
        void setOnOrderClick(int clickType, OrdersDetailsRes res);
    }
}
