/*
 * Shows one section of an already loaded medical report without making a request of its own: type
 * 0 shows the check results text and type 1 the advice text, each followed by the same doctor and
 * date fields. Any other type leaves every text view empty.
 */
package mpat.ui.page.medical;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import modulebase.ui.pages.MBaseViewPage;

import mpat.R;
import mpat.net.res.report.medical.MedicalAllRes;

/**
 * 检验报告, 结果跟医嘱
 */
public class MedicalResultPage extends MBaseViewPage {

    private View msgCard;
    private LinearLayout projectLl, msgLl;
    private TextView dutyDocTv, checkDocTv, dutyDateTv, checkDateTv, hosTv, resTv;
    private int type;
    private MedicalAllRes res;

    public MedicalResultPage(Context context, int type, MedicalAllRes res) {
        super(context, false);
        this.type = type;
        // The report must be non-null whenever type is 0 or 1, since both fill methods read it
        // directly.
        this.res = res;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.hos_page_medical_details_abnormal);
        projectLl = (LinearLayout) findViewById(R.id.medical_project_ll);
        msgLl = (LinearLayout) findViewById(R.id.medical_msg_ll);
        dutyDocTv = (TextView) findViewById(R.id.medical_duty_doc_tv);
        checkDocTv = (TextView) findViewById(R.id.medical_check_doc_tv);
        dutyDateTv = (TextView) findViewById(R.id.medical_duty_date_tv);
        checkDateTv = (TextView) findViewById(R.id.medical_check_date_tv);
        hosTv = (TextView) findViewById(R.id.medical_hosc_tv);
        resTv = (TextView) findViewById(R.id.medical_res_tv);
        msgCard = findViewById(R.id.medical_msg_card);

        switch (type) {
            case 0:
                fillResult();
                break;
            case 1:
                fillAdvise();
                break;
        }
    }

    private void fillResult() {
        resTv.setText(res.checkresults);
        fillCommon();
    }

    private void fillAdvise() {
        resTv.setText(res.checkadvises);
        fillCommon();
    }

    /**
     * The duty doctor and date views show the check doctor and date, the check views show the
     * audit doctor and date, and the hospital view is always cleared.
     */
    private void fillCommon() {
        dutyDocTv.setText(res.checkdocname);
        checkDocTv.setText(res.auditdocname);
        dutyDateTv.setText(res.checkdate);
        checkDateTv.setText(res.auditdate);
        hosTv.setText("");
    }
}
