/*
 * Binds consultation report rows in a RecyclerView: the doctor name with the modification time,
 * the report text, a separator, and a tag shown for reports whose reportStatus is true.
 * setReportMsgLines limits the report text height, but the value is read only when a holder is
 * built. It must therefore be called before the rows are created to take effect.
 */
package brirolin.ui.adapter.mdt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import brirolin.R;
import brirolin.net.res.mdt.ConsultReport;

/**
 * description：病历检查、会诊报告适配器
 */
public class MdtOrderReportAdapter extends AbstractRecyclerAdapter<ConsultReport, MdtOrderReportAdapter.ReportHolder> {
    /**
     * Zero by default, which leaves the report text line count unchanged.
     */
    private int maxLines;

    public void setReportMsgLines(int maxLines) {
        this.maxLines = maxLines;
    }

    @Override
    protected ReportHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.brirolin_item_mdt_report_check, parent, false);
        return new ReportHolder(itemView);
    }

    @Override
    protected void onCreateData(ReportHolder holder, int position) {
        ConsultReport report = list.get(position);

        String reportTime = DateUtil.formatDate(report.modifyTime, DateUtil.PATTERN_REPORT);
        holder.docNameTv.setText(report.docName + "   " + reportTime);

        holder.reportMsgTv.setText(report.reportContent);

        // Unlike the list adapters' spacers, this separator is hidden on the last row and shown on
        // all others.
        holder.spaceView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);

        // reportStatus is a Boolean; null counts as false, so the tag stays hidden for it.
        boolean reportTag = report.reportStatus != null && report.reportStatus;
        holder.reportTagTv.setVisibility(reportTag ? View.VISIBLE : View.GONE);

    }

    class ReportHolder extends BaseHolder {
        private TextView docNameTv, reportMsgTv, reportTagTv;
        private View spaceView;

        private ReportHolder(View itemView) {
            super(itemView);
            docNameTv = (TextView) findViewById(R.id.doc_name_tv);
            reportMsgTv = (TextView) findViewById(R.id.report_msg_tv);
            reportTagTv = (TextView) findViewById(R.id.report_tag_tv);
            spaceView = findViewById(R.id.space_view);
            // Applied once per holder; holders that are already built keep their earlier limit.
            if (maxLines > 0) {
                reportMsgTv.setMaxLines(maxLines);
            }
        }
    }


}
