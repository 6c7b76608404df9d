/*
 * Lists medical reports in a list view. Each row shows a prefixed report date, cut to at most ten
 * characters, and the check results text. Rows are reused through a holder kept in the view tag.
 */
package mpat.ui.adapter.report.medical;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mpat.R;
import mpat.net.res.report.medical.MedicalRes;

public class MedicalAdapter extends BaseListAdapter<MedicalRes> {
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        MedicalHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_medical, null);
            holder = new MedicalHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MedicalHolder) convertView.getTag();
        }
        MedicalRes item = list.get(position);
        // Non-empty dates longer than 10 characters keep only their first 10. For example, a
        // 19-character value is cut to its leading 10, while a value of 10 characters or fewer is
        // left as it is.
        String res = item.reportdate;
        if (!TextUtils.isEmpty(res) && res.length() > 10) res = res.substring(0, 10);
        // A fixed label literal is placed in front of the date.
        holder.timeView.setText("\u62a5\u544a\u65e5\u671f\uff1a" + res);
        holder.resultView.setText(item.checkresults);
        return convertView;
    }

    /**
     * Caches the text views of hos_item_medical. Binding only fills the time and the result.
     */
    class MedicalHolder {
        private TextView timeView;
        private TextView detailsView;
        private TextView resultView;

        MedicalHolder(View convertView) {
            timeView = (TextView) convertView.findViewById(R.id.medical_time_tv);
            detailsView = (TextView) convertView.findViewById(R.id.medical_details_tv);
            resultView = (TextView) convertView.findViewById(R.id.medical_res_tv);
        }
    }
}
