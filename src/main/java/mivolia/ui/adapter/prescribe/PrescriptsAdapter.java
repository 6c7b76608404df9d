/*
 * Shows prescription orders with one row per RecipeOrderVO: type, patient name, creation date,
 * diagnosis, drug type and drug count, plus a status label and an action button that depends on
 * the status. The base recycler adapter holds the list and drives onCreateHolder and onCreateData.
 * A tap on a row opens that order's detail screen. Taps on the action button or the prescription
 * icon reach onViewClick, which passes the order to the OnClickStatusListener set by the host.
 * removeData and getData work directly on the same backing list.
 */
package mivolia.ui.adapter.prescribe;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.ClickRecyclerAdapter;

import java.util.List;

import mivolia.R;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.activity.prescribe.me.MePreDetailsActivity;

import modulebase.utils.other.ActivityJumper;
import modulebase.ui.view.button.CommonButton;

public class PrescriptsAdapter extends AbstractRecyclerAdapter<RecipeOrderVO, PrescriptsAdapter.PrescriptItemHolder> {
    public Context context;
    /**
     * Receives taps on the action button and the prescription icon. It must be set through
     * setOnClickStatusListener before those views can be tapped, because onViewClick calls it
     * without a null check.
     */
    public OnClickStatusListener onClickStatusListener;

    public PrescriptsAdapter(Context context) {
        this.context = context;
    }

    /**
     * List.remove(Object) drops the first element equal to entity, or nothing if none matches. The
     * whole list is then redrawn with notifyDataSetChanged, not with a single-item removal.
     */
    public void removeData(RecipeOrderVO entity) {
        list.remove(entity);
        notifyDataSetChanged();
    }

    @Override
    protected PrescriptsAdapter.PrescriptItemHolder onCreateHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false applies the row's XML layout parameters and
        // leaves attaching the view to the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mivolia_item_prescripts, viewGroup, false);
        return new PrescriptItemHolder(view);
    }

    @Override
    protected void onCreateData(PrescriptsAdapter.PrescriptItemHolder holder, int position) {
        RecipeOrderVO entity = list.get(position);
        // Holders are recycled, so these two lines undo what the CANCEL branch sets during an
        // earlier binding: the refuse marker is hidden again and the status text is shown again.
        holder.prescRefuseIcon.setVisibility(View.GONE);
        holder.prescStatusText.setVisibility(View.VISIBLE);
        //处方类型
        holder.prescTypeText.setText(entity.getBizTextType());
        //患者姓名
        holder.patientNameText.setText(entity.compatName);
        //开方日期
        holder.orderDateText.setText(DateUtil.formatDate(entity.createTime, DateUtil.DATE_PATTERN));
        //诊断
        holder.diagnosisText.setText("诊断：" + entity.diagnosis);
        //药品类型
        holder.drugTypeText.setText(entity.getOrderTypeText());
        //药品数量
        holder.drugCountText.setText(entity.drugCount + "种药品");
        // The button is reset on every bind: enabled, color33 text and stroke, colorff fill,
        // stroke width 1. The reopened REFUSE and RECALL branches disable it, switch it to a
        // colorf5 fill and remove its stroke. Without this reset, a recycled holder would carry
        // that look into rows with other statuses.
        holder.statusButton.setEnabled(true);
        holder.prescStatusText.setText(entity.getOrderStatus());
        holder.statusButton.setOnClickListener(new ClickRecyclerAdapter.ViewClickListener(position));
        holder.docPrescriptionIcon.setOnClickListener(new ClickRecyclerAdapter.ViewClickListener(position));
        holder.statusButton.setTextColor(ContextCompat.getColor(context, R.color.color33));
        holder.statusButton.setStrokeColor(ContextCompat.getColor(context, R.color.color33));
        holder.statusButton.setDefaultColor(ContextCompat.getColor(context, R.color.colorff));
        holder.statusButton.setStrokeWidth(1);
        holder.statusButton.setCommonButtonDrawable();
        // The status code picks the action. WAIT_SIGN offers signing. ISSUE and AUDIT offer a
        // recall, and AUDIT also shows the prescription icon. REFUSE and RECALL offer writing a
        // new prescription. Calling equals on the constant means a null status matches no branch.
        if ("WAIT_SIGN".equals(entity.status)) { //待签名
            holder.statusButton.setText("去签名");
            holder.statusButton.setVisibility(View.VISIBLE);
            holder.docPrescriptionIcon.setVisibility(View.GONE);
        } else if ("ISSUE".equals(entity.status)) {
            holder.statusButton.setText("召回");
            holder.statusButton.setVisibility(View.VISIBLE);
            holder.docPrescriptionIcon.setVisibility(View.GONE);
        } else if ("REFUSE".equals(entity.status)) { //被拒绝
            // When reopenFlag is set, the button reads as already reopened, is drawn with the
            // colorf5 fill and no stroke, and is disabled, so Android delivers no clicks from it.
            if (entity.reopenFlag) {
                holder.statusButton.setText("已重开");
                holder.statusButton.setTextColor(ContextCompat.getColor(context, R.color.color33));
                holder.statusButton.setDefaultColor(ContextCompat.getColor(context, R.color.colorf5));
                holder.statusButton.setStrokeColor(0);
                holder.statusButton.setStrokeWidth(0);
                holder.statusButton.setCommonButtonDrawable();
                holder.statusButton.setEnabled(false);
            } else {
                holder.statusButton.setText("重新开方");
            }
            holder.prescStatusText.setVisibility(View.VISIBLE);
            holder.statusButton.setVisibility(View.VISIBLE);
            holder.docPrescriptionIcon.setVisibility(View.GONE);
        } else if ("RECALL".equals(entity.status)) {
            if (entity.reopenFlag) {
                holder.statusButton.setText("已重开");
                holder.statusButton.setTextColor(ContextCompat.getColor(context, R.color.color33));
                holder.statusButton.setDefaultColor(ContextCompat.getColor(context, R.color.colorf5));
                holder.statusButton.setStrokeColor(0);
                holder.statusButton.setStrokeWidth(0);
                holder.statusButton.setCommonButtonDrawable();
                holder.statusButton.setEnabled(false);
            } else {
                holder.statusButton.setText("重新开方");
            }
            holder.statusButton.setVisibility(View.VISIBLE);
            holder.docPrescriptionIcon.setVisibility(View.GONE);
        } else if ("WAITTAKE".equals(entity.status)) { //待取药
            holder.docPrescriptionIcon.setVisibility(View.GONE);
            holder.statusButton.setVisibility(View.GONE);
        } else if ("CANCEL".equals(entity.status)) { //已取消
            holder.statusButton.setVisibility(View.GONE);
            holder.prescStatusText.setVisibility(View.GONE);
            holder.docPrescriptionIcon.setVisibility(View.VISIBLE);
            holder.prescRefuseIcon.setVisibility(View.VISIBLE);
        } else if ("SHIPPING".equals(entity.status)) { //配送中
            holder.statusButton.setVisibility(View.GONE);
            holder.docPrescriptionIcon.setVisibility(View.GONE);
        } else if ("AUDIT".equals(entity.status)) {//待审核
            holder.statusButton.setText("召回");
            holder.statusButton.setVisibility(View.VISIBLE);
            holder.docPrescriptionIcon.setVisibility(View.VISIBLE);
        } else if ("COMPLETE".equals(entity.status)) {//完成
            holder.statusButton.setVisibility(View.GONE);
            holder.docPrescriptionIcon.setVisibility(View.GONE);
        }
        if (position == (list.size() - 1)) {
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemViewClick(View view, int position) {
        // Opens the detail screen, passing the order id as the only string argument.
        ActivityJumper.startActivity(MePreDetailsActivity.class, new String[]{getItem(position).id});
    }

    @Override
    public void onViewClick(View v, int groupPosition, int childPosition) {
        int vId = v.getId();
        // The two views are told apart by id, and a tap on any other view does nothing.
        // groupPosition serves as the list index when looking up the order.
        if (vId == R.id.order_status_cb) {
            onClickStatusListener.onStatusClick(getItem(groupPosition));
        } else if (vId == R.id.doc_prescription_iv) {
            onClickStatusListener.onDocPrescriptionClick(v, getItem(groupPosition));
        }
    }

    public void setOnClickStatusListener(OnClickStatusListener listener) {
        this.onClickStatusListener = listener;
    }

    /**
     * Returns the live backing list itself, so changes made through it reach the adapter without
     * any notify call.
     */
    public List<RecipeOrderVO> getData() {
        return this.list;
    }


    public interface OnClickStatusListener {
        void onStatusClick(RecipeOrderVO order);

        void onDocPrescriptionClick(View v, RecipeOrderVO order);
    }

    static class PrescriptItemHolder extends BaseHolder {
        private TextView prescStatusText;
        private TextView patientNameText;
        private TextView orderDateText;
        private TextView diagnosisText;
        private TextView drugCountText;
        private CommonButton statusButton;
        private ImageView docPrescriptionIcon;
        private TextView drugTypeText;
        private TextView prescTypeText;
        private View itemView;
        private ImageView prescRefuseIcon;

        PrescriptItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView.findViewById(R.id.item_view);
            this.prescStatusText = (TextView) itemView.findViewById(R.id.presc_status_tv);
            this.patientNameText = (TextView) itemView.findViewById(R.id.pat_name_tv);
            this.orderDateText = (TextView) itemView.findViewById(R.id.order_date_tv);
            this.diagnosisText = (TextView) itemView.findViewById(R.id.diagnosis_tv);
            this.drugCountText = (TextView) itemView.findViewById(R.id.drug_number_tv);
            this.statusButton = (CommonButton) itemView.findViewById(R.id.order_status_cb);
            this.docPrescriptionIcon = (ImageView) itemView.findViewById(R.id.doc_prescription_iv);
            this.drugTypeText = (TextView) itemView.findViewById(R.id.drug_type_tv);
            this.prescTypeText = (TextView) itemView.findViewById(R.id.pres_type_tv);
            this.prescRefuseIcon = (ImageView) itemView.findViewById(R.id.presc_refuse_tv);
        }
    }
}
