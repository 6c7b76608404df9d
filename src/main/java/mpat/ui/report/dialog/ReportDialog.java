/*
 * Popup offering three report kinds plus cancel; any tap dismisses it first and then, for a report
 * entry, opens the matching list screen with the patient and hospital ids.
 */
package mpat.ui.report.dialog;

import android.app.Activity;
import android.view.View;

import modulebase.utils.other.ActivityJumper;
import modulebase.ui.popup.BasePopupWindow;

import mpat.R;
import mpat.ui.activity.report.check.ChecksActivity;
import mpat.ui.activity.report.medical.MedicalsActivity;

/**
 * 检查报告,弹窗
 */
public class ReportDialog extends BasePopupWindow {
    private String reportType, hosId, patId;

    /**
     * Protected, so it can only be created from this package or from a subclass.
     */
    protected ReportDialog(Activity activity, String patId, String hosId, String reportType) {
        super(activity);
        this.patId = patId;
        this.hosId = hosId;
        this.reportType = reportType;
    }

    @Override
    protected void setupViews() {
        setContentLayout(R.layout.pupop_pat_inspection);
        findView(R.id.report_1_ll).setOnClickListener(this);
        findView(R.id.report_2_ll).setOnClickListener(this);
        findView(R.id.report_3_ll).setOnClickListener(this);
        findView(R.id.report_cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        dismiss();
        // Cancel only dismisses; the first entry passes a fixed type and title to ChecksActivity,
        // while the second and third pass the reportType given at construction to ChecksActivity
        // and MedicalsActivity.
        if (id == R.id.report_cancel_tv) {
        } else if (id == R.id.report_1_ll)
            ActivityJumper.startActivity(ChecksActivity.class, patId, "1-1", "089801", hosId, "inspcettyp_bchao", "检查报告");
        else if (id == R.id.report_2_ll)
            ActivityJumper.startActivity(ChecksActivity.class, patId, "2", "089801", hosId, reportType);
        else if (id == R.id.report_3_ll)
            ActivityJumper.startActivity(MedicalsActivity.class, patId, "089801", hosId, reportType);
    }
}
