/*
 * Shows a list of inspection reports. It uses the same row layout as the check report list, and
 * one hospital name is shared by every row. Rows are reused through a holder kept in the view tag,
 * and each is filled with the inspection item name and the inspection date.
 */
package mpat.ui.adapter.report.check;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import java.util.List;

import mpat.R;
import mpat.net.res.report.check.TestReportResult;

public class TestReportAdapter extends BaseListAdapter<TestReportResult> {
    /**
     * One hospital name for the whole list. It is set together with the data in
     * setDataWithHospital and shown on every row.
     */
    public String hospitalName;

    public void setDataWithHospital(List<TestReportResult> list, String hospitalName) {
        super.setData(list);
        this.hospitalName = hospitalName;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        TestReportHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpat_item_checks, null);
            holder = new TestReportHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TestReportHolder) convertView.getTag();
        }
        // Each field comes from the item at this position. The patient name is filled in but then
        // hidden, so only the report name, the hospital and the date are visible.
        TestReportResult res = list.get(position);
        holder.reportName.setText(res.inspectitemname);
        holder.hospital.setText(hospitalName);
        holder.patientName.setText(res.name);
        holder.patientName.setVisibility(View.GONE);
        holder.reportDate.setText(res.inspectdate);
        return convertView;
    }

    /**
     * Caches the views of mpat_item_checks, the same layout that CheckReportAdapter uses.
     */
    class TestReportHolder {
        TextView reportName;
        TextView hospital;
        TextView patientName;
        TextView reportDate;
        View spaceView;

        TestReportHolder(View convertView) {
            reportName = convertView.findViewById(R.id.report_namen_tv);
            hospital = convertView.findViewById(R.id.report_hos_tv);
            patientName = convertView.findViewById(R.id.pat_name_tv);
            reportDate = convertView.findViewById(R.id.report_data_tv);
            spaceView = convertView.findViewById(R.id.space_view);
        }
    }
}
