/*
 * Fills list rows with critical-result records: patient, department, bed, check name, critical
 * value, reference range, push time, an unread marker and an optional warning, all read from each
 * record's crisisBean. Views are looked up once per inflated row and kept in a CrisisHolder stored
 * as the row's tag. A tap on a row's look button is passed to the registered CrisisAdapterListener
 * with that row's position, and markRead flips a record's read flag and redraws the list.
 */
package dranodor.ui.adapter.crisis;

import android.annotation.SuppressLint;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;
import com.library.baseui.util.text.SpanUtil;
import com.list.library.adapter.list.AbstractListAdapter;

import modulebase.ui.view.button.CommonButton;

import dranodor.R;
import dranodor.net.res.crisis.CrisisRes;

public class CrisisAdapter extends AbstractListAdapter<CrisisRes> {

    /**
     * Must be set before any look button is tapped, because the click handler calls the listener
     * without a check.
     */
    public void setListener(CrisisAdapterListener listener) {
        this.listener = listener;
    }

    public CrisisAdapterListener listener;

    @SuppressLint("SetTextI18n")
    @Override
    protected View getItemView(final int position, View V, ViewGroup group) {
        CrisisHolder holder;
        // Inflation and findViewById run only for a new row; a recycled row reuses the holder from
        // its tag.
        if (V == null) {
            V = LayoutInflater.from(group.getContext()).inflate(R.layout.mdoc_item_crisis, null);
            holder = new CrisisHolder();
            V.setTag(holder);
            holder.pointButton = (CommonButton) V.findViewById(R.id.point_cb);

            holder.nameText = (TextView) V.findViewById(R.id.name_tv);
            holder.depNameText = (TextView) V.findViewById(R.id.dep_name_tv);
            holder.bedText = (TextView) V.findViewById(R.id.bed_tv);

            holder.dataText = (TextView) V.findViewById(R.id.data_tv);
            holder.checkText = (TextView) V.findViewById(R.id.check_tv);
            holder.crisisText = (TextView) V.findViewById(R.id.crisis_tv);
            holder.checkValueText = (TextView) V.findViewById(R.id.check_value_tv);
            holder.referenceRangeText = (TextView) V.findViewById(R.id.reference_range_tv);
            holder.lookText = (TextView) V.findViewById(R.id.look_tv);
            holder.caveatText = (TextView) V.findViewById(R.id.caveat_tv);
        } else {
            holder = (CrisisHolder) V.getTag();
        }

        CrisisRes res = getItem(position);
        res.getCrisisBeans();
        // With a null crisisBean the row's views are cleared, so a recycled row does not keep the
        // text of the item it last showed.
        if (res.crisisBean != null) {
            holder.dataText.setText(DateUtil.formatDate(res.getPushTime(), DateUtil.FORMAT_DATE_TIME));
            holder.nameText.setText(res.crisisBean.getPatname());
            holder.depNameText.setText(res.crisisBean.getDeptname());
            // The bed text is the hospital number with a fixed suffix appended.
            holder.bedText.setText(res.crisisBean.getHospitalnumber() + "床");

            holder.checkText.setText(res.crisisBean.getCheckname());
            holder.crisisText.setText(res.crisisBean.getCriticalname());
            holder.checkValueText.setText(res.crisisBean.getCheckvalue());
            holder.referenceRangeText.setText(res.crisisBean.getRefrange());
            holder.checkValueText.setText(res.crisisBean.getCheckvalue());

            // The unread marker is shown only for records not yet read.
            if (res.isIsRead()) {
                holder.pointButton.setVisibility(View.GONE);
            } else {
                holder.pointButton.setVisibility(View.VISIBLE);
            }

            // The warning line is hidden when the warning is null or empty; otherwise a fixed
            // label in #333333 is followed by the warning text in #999999.
            if (TextUtils.isEmpty(res.crisisBean.getCriticalwaring())) {
                holder.caveatText.setVisibility(View.GONE);
            } else {
                Spanned sp = SpanUtil.getColorSpanned(new String[]{"#333333", "#999999"}
                        , new String[]{"危机值警告：", res.crisisBean.getCriticalwaring()});
                holder.caveatText.setText(sp);
                holder.caveatText.setVisibility(View.VISIBLE);
            }
        } else {
            holder.dataText.setText("");
            holder.nameText.setText("");
            holder.depNameText.setText("");
            holder.bedText.setText("");
            holder.checkText.setText("");
            holder.crisisText.setText("");
            holder.checkValueText.setText("");
            holder.referenceRangeText.setText("");
            holder.pointButton.setVisibility(View.GONE);
            holder.caveatText.setVisibility(View.GONE);
        }

        // A new listener on every bind captures the current position, so a recycled row reports
        // the item it now shows.
        holder.lookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setOnLookListener(position);
            }
        });

        return V;
    }

    /**
     * 标记已读
     */
    public void markRead(String criticalNo) {
        // Only the first record whose number matches is marked, followed by one refresh; with no
        // match nothing changes, and criticalNo must be non-null.
        for (int i = 0; i < dataList.size(); i++) {
            if (criticalNo.equals(dataList.get(i).getCriticalNo())) {
                getItem(i).setIsRead(true);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Receives the position of the row whose look button was tapped.
     */
    public interface CrisisAdapterListener {
        void setOnLookListener(int position);
    }

    /**
     * Per-row view cache stored as the row view's tag.
     */
    public class CrisisHolder {
        TextView nameText, depNameText, bedText, dataText, checkText, crisisText
                , checkValueText, referenceRangeText, lookText, caveatText;
        CommonButton pointButton;
    }
}
