/*
 * Shows a list of check reports. The caller passes the reports together with one hospital name,
 * and that name appears on every row. getItemView reuses rows through a holder kept in the view
 * tag and fills each row with the report name and the check date.
 */
package mpat.ui.adapter.report.check;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import java.util.List;

import mpat.R;
import mpat.net.res.report.check.CheckReportResult;

public class CheckReportAdapter extends BaseListAdapter<CheckReportResult> {
    /**
     * Holds one value for the whole list, not one per item. It stays null until
     * setDataWithHospital is called, and each row shows it.
     */
    private String hospitalName;

    /**
     * Replaces the list through the inherited setData and then stores the hospital name. Both
     * arguments belong together, because the name is shown beside every report in the list.
     */
    public void setDataWithHospital(List<CheckReportResult> list, String hospitalName) {
        super.setData(list);
        this.hospitalName = hospitalName;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        CheckReportHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpat_item_checks, null);
            holder = new CheckReportHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CheckReportHolder) convertView.getTag();
        }
        CheckReportResult res = list.get(position);
        holder.reportName.setText(res.assayitemname);
        holder.hospital.setText(hospitalName);
        holder.patientName.setText(res.name);
        // The patient name is written but hidden on every bind, so this list never shows it.
        holder.patientName.setVisibility(View.GONE);
        holder.reportDate.setText(res.checkdate);
        return convertView;
    }
    /**
     * Caches the views of the mpat_item_checks layout, and it is shared in form with the test
     * report list.
     */
    class CheckReportHolder {
        TextView reportName;
        TextView hospital;
        TextView patientName;
        TextView reportDate;
        View spaceView;

        CheckReportHolder(View convertView) {
            reportName = (TextView) convertView.findViewById(R.id.report_namen_tv);
            hospital = (TextView) convertView.findViewById(R.id.report_hos_tv);
            patientName = (TextView) convertView.findViewById(R.id.pat_name_tv);
            reportDate = (TextView) convertView.findViewById(R.id.report_data_tv);
            spaceView = (View) convertView.findViewById(R.id.space_view);
        }
    }
}
