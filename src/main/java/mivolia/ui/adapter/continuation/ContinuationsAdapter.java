/*
 * Shows continuation requests in a RecyclerView. Each row shows either a gallery of attached
 * images or a summary of the previous prescription, plus state, reply time and remark. A
 * CONTINUATION reply also gets a count of issued prescriptions and a button to view them.
 * onCreateData resets the optional parts before filling a row, because holders are reused. The
 * view button is handled in onViewClick, which opens one prescription directly or lists several in
 * a shared bottom popup. A tap elsewhere on the row opens the request detail screen with the item
 * itself.
 */
package mivolia.ui.adapter.continuation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;
import com.library.baseui.util.text.SpanUtil;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

import mivolia.R;
import mivolia.net.res.contin.ContinuationsRes;
import mivolia.ui.activity.prescribe.contin.ContinuedPresDetailsActivity;
import mivolia.ui.activity.prescribe.me.MePreDetailsActivity;
import mivolia.ui.prescription.popup.consult.PreDetailsPopup;

import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.ui.view.button.CommonButton;
import modulebase.ui.view.images.ImagesLayout;

public class ContinuationsAdapter extends AbstractRecyclerAdapter<ContinuationsRes, ContinuationsAdapter.ContinuationHolder> {
    private Activity activity;
    /**
     * Reused by every bind: each row with attachments assigns a fresh list here before handing it
     * to that row's ImagesLayout.
     */
    private List<String> images;
    private PreDetailsPopup lookPresPopup;//查看处方

    public ContinuationsAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected ContinuationHolder onCreateHolder(ViewGroup p, int type) {
        // Inflated without a parent, so the item root's layout_ attributes are not applied by the
        // inflater and RecyclerView supplies default layout params.
        View view = LayoutInflater.from(p.getContext()).inflate(R.layout.mivolia_item_continuations, null);
        return new ContinuationHolder(view);
    }

    @Override
    protected void onCreateData(ContinuationHolder holder, int pos) {
        // Both views are hidden first because holders are recycled; only the CONTINUATION branch
        // below shows them again.
        holder.preCountTv.setVisibility(View.GONE);
        holder.lookPreButton.setVisibility(View.GONE);
        ContinuationsRes res = getItem(pos);
        holder.stateTv.setText(res.continuationState());
        holder.dateTv.setText(DateUtil.formatDate(res.replyTime, DateUtil.FORMAT_DATE_TIME));//回复时间
        // Attachments decide what the row shows. A non-empty attaList shows the gallery with the
        // patient's current gender and age. A null or empty list shows the last prescription's
        // doctor, department and diagnosis, with the gender and age recorded on that prescription.
        if (res.attaList != null && res.attaList.size() != 0) {
            images = new ArrayList<>();
            // Only each attachment's file URL is collected, in list order.
            for (int i = 0; i < res.attaList.size(); i++) {
                images.add(res.attaList.get(i).attaFileUrl);
            }
            holder.imagesLayout.setImages(activity, images, true);
            holder.photoLayout.setVisibility(View.VISIBLE);
            holder.historyLayout.setVisibility(View.GONE);
            // The age follows the gender text directly with no separator; only the name is set off
            // by a space.
            holder.patInfoTv.setText(res.commpatName + " " + GenderUtil.getGenderText(res.commpatGender) + res.commpatAge + "");
        } else {
            holder.photoLayout.setVisibility(View.GONE);
            holder.historyLayout.setVisibility(View.VISIBLE);
            holder.docNameTv.setText(res.previousPrescriptionDoc);//上次处方医生
            holder.docDeptTv.setText(res.previousPrescriptionDept);//上次处方科室
            holder.diagnosisTv.setText(res.previousPrescriptionDiagnosis);//上次处方诊断
            holder.patInfoTv.setText(res.commpatName + " " + GenderUtil.getGenderText(res.previousPrescriptionPatgender) + res.previousPrescriptionPatage + "");
        }
        // A null or empty remark is cleared explicitly so a recycled row does not keep the
        // previous item's remark.
        if (TextUtils.isEmpty(res.remark)) holder.remarkTv.setText("");
        else holder.remarkTv.setText(res.remark);
        // The count sentence is built from three span pieces, and the middle one is the number of
        // recipeOrders. For example, two orders put "2" after the leading phrase.
        if (TextUtils.equals("CONTINUATION",res.replyStatus))
        {
            holder.preCountTv.setText(SpanUtil.getColorSpanned(new String[]{"", "", ""}, new String[]{"您已为患者开具", res.recipeOrders.size() + "", ""}));
            holder.preCountTv.setVisibility(View.VISIBLE);
            holder.lookPreButton.setVisibility(View.VISIBLE);
            // The listener carries the position so onViewClick can fetch the same item again.
            holder.lookPreButton.setOnClickListener(new ViewClickListener(pos));
        }
    }

    @Override
    public void onViewClick(View view, int pos, int eventType) {
        // Only the view-prescription button is handled here. A single order opens its detail
        // screen directly, and two or more are shown in the popup at the bottom.
        if (view.getId() == R.id.look_pre_cb) {
            ContinuationsRes res = getItem(pos);
            if (res.recipeOrders.size() < 2)
                ActivityJumper.startActivity(MePreDetailsActivity.class, new String[]{res.recipeOrders.get(0).id});
            else {
                // The popup is built on the first click that needs it and reused afterwards, each
                // click passing the current row's orders.
                if (lookPresPopup == null) lookPresPopup = new PreDetailsPopup(activity);
                lookPresPopup.showDrugs(res.recipeOrders);
                lookPresPopup.showInActivity(Gravity.BOTTOM);
            }
        }
    }

    @Override
    public void onItemViewClick(View view, int position) {
        ContinuationsRes res = getItem(position);
        // The whole item is passed to the detail screen, with an empty string argument array.
        ActivityJumper.startActivity(ContinuedPresDetailsActivity.class, res, new String[0]);
    }

    /**
     * Holds the row's views, looked up once when the item is inflated.
     */
    class ContinuationHolder extends BaseHolder {
        private ImagesLayout imagesLayout;
        private TextView dateTv, stateTv, patInfoTv, remarkTv;
        private LinearLayout photoLayout;
        private RelativeLayout historyLayout;
        private TextView docNameTv, docDeptTv, diagnosisTv, preCountTv;//医生/科室/诊断/处方数
        private CommonButton lookPreButton, detailsButton;

        public ContinuationHolder(View view) {
            super(view);
            imagesLayout = (ImagesLayout) view.findViewById(R.id.lmages_view);//图片区域
            dateTv = (TextView) view.findViewById(R.id.date_tv);//日期
            stateTv = (TextView) view.findViewById(R.id.tvState);//状态
            remarkTv = (TextView) view.findViewById(R.id.tvRemarks);//备注
            photoLayout = (LinearLayout) view.findViewById(R.id.photot_ll);//图片
            patInfoTv = (TextView) view.findViewById(R.id.pat_info_tv);//患者信息
            historyLayout = (RelativeLayout) view.findViewById(R.id.history_Rl);//续方历史
            docNameTv = (TextView) view.findViewById(R.id.doc_name_tv);//医生名称
            docDeptTv = (TextView) view.findViewById(R.id.doc_dept_tv);//科室
            diagnosisTv = (TextView) view.findViewById(R.id.diagnosis_tv);//诊断
            preCountTv = (TextView) view.findViewById(R.id.pre_count_tv);
            lookPreButton = (CommonButton) view.findViewById(R.id.look_pre_cb);
            detailsButton = (CommonButton) view.findViewById(R.id.details_cb);
        }
    }

    /**
     * Returns the base adapter's list field itself, so changes made through it alter the data the
     * rows are bound from.
     */
    public List<ContinuationsRes> getData() {
        return list;
    }
}
