/*
 * Lists past prescriptions (RecipeOrderVO) with patient name, order type, diagnosis, drugs and
 * last-modified time. A tap on the import button reports the row position to a HistorClickListener
 * registered by the host. A tap anywhere else on the row opens MePreDetailsActivity for that
 * prescription's id. Fixed labels are joined in front of the raw name, diagnosis and drug fields.
 */
package mivolia.ui.adapter.prescribe.imple;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter.ViewClickListener;

import mivolia.R;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.activity.prescribe.me.MePreDetailsActivity;

import modulebase.utils.other.ActivityJumper;
import modulebase.ui.view.button.CommonButton;

public class HistorPresAdapter extends AbstractRecyclerAdapter<RecipeOrderVO, HistorPresAdapter.HistorPresHolder> {

    public HistorClickListener perClickListener;

    public void setPerClickListener(HistorClickListener perClickListener) {
        this.perClickListener = perClickListener;
    }

    @Override
    protected HistorPresHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_histor_pres, parent, false);
        return new HistorPresHolder(view);
    }

    @Override
    protected void onCreateData(HistorPresHolder holder, int position) {
        // The row object is read fresh for each bind, so replacing an item and redrawing shows the
        // new values.
        RecipeOrderVO orderHistoryRes = getItem(position);
        holder.patNameTv.setText("姓名：" + orderHistoryRes.compatName);
        holder.drugTypeTv.setText(orderHistoryRes.getOrderTypeText());
        holder.diagnosisTv.setText("诊断：" + orderHistoryRes.diagnosis);
        holder.drugTv.setText("药品：" + orderHistoryRes.drugNameStr);
        // modifyTime is formatted with DateUtil's date-time pattern before it is shown.
        holder.timeTv.setText(DateUtil.formatDate(orderHistoryRes.modifyTime, DateUtil.DATE_TIME_FORMAT));
        // Only the import button gets a click listener here. Taps on the whole row go to
        // onItemViewClick instead.
        holder.importButton.setOnClickListener(new ViewClickListener(position));
    }

    @Override
    public void onViewClick(View view, int position, int type) {
        // Passes on only the position. setPerClickListener must have been called before the first
        // import tap.
        perClickListener.onPerClick(position);
    }

    @Override
    public void onItemViewClick(View v, int position) {
        // Opens the details screen with a String array holding the prescription id followed by
        // "1".
        ActivityJumper.startActivity(MePreDetailsActivity.class, new String[]{getItem(position).id, "1"});
    }

    static class HistorPresHolder extends BaseHolder {

        private TextView patNameTv;

        private TextView diagnosisTv;

        private TextView drugTv;

        private TextView timeTv;

        private TextView drugTypeTv;

        private CommonButton importButton;

        HistorPresHolder(View view) {
            super(view);
            patNameTv = (TextView) findViewById(R.id.pat_name_tv);
            diagnosisTv = (TextView) findViewById(R.id.diagnosis_tv);
            drugTv = (TextView) findViewById(R.id.drug_tv);
            timeTv = (TextView) findViewById(R.id.time_issue_tv);
            drugTypeTv = (TextView) findViewById(R.id.drug_type_tv);
            importButton = (CommonButton) findViewById(R.id.import_pre_cb);
        }
    }


    public interface HistorClickListener {

        void onPerClick(int position);

    }
}
