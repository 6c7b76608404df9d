/*
 * Shows the text of one medical record. onCreate reads the type from the arg0 extra and uses it
 * both for the bar title and for the EmrRecordManager request, then starts the load. onBack puts
 * the returned string into the text view and reports whether it was empty.
 */
package mdistance.ui.activity.emr;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import mdistance.R;
import mdistance.net.manager.emr.EmrRecordManager;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.net.manager.MBaseManager;

/**
 * 病历记录：arg0 类型 1 入院记录 2 病程记录 4 手术记录 5 出院记录
 */
public class MDistanceRecordActivityActivity extends MBaseNormalBar {
    private TextView recordTv;
    private EmrRecordManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdistance_activity_record, true);
        setBarBack();
        setBarColor();
        String type = getStringExtra("arg0");
        setBarTvText(1, getTitle(type));
        recordTv = (TextView) findViewById(R.id.record_tv);
        manager = new EmrRecordManager(this);
        manager.setType(type);
        doRequest();
    }

    private String getTitle(String type) {
        // Any value other than 2, 4 or 5, including null or 1, falls back to the admission title.
        // For example, "3" shows the admission title while "3" is still sent to the server by
        // setType.
        if ("2".equals(type)) {
            return "病程记录";
        }
        if ("4".equals(type)) {
            return "手术记录";
        }
        if ("5".equals(type)) {
            return "出院记录";
        }
        return "入院记录";
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case MBaseManager.WHAT_DEAL_SUCCEED:
                String record = (String) obj;
                recordTv.setText(record);
                // The first flag is true for a null or empty record, so a blank reply is reported
                // differently from one with text.
                loadingSucceed(TextUtils.isEmpty(record), false);
                break;
            case MBaseManager.WHAT_DEAL_FAILED:
                loadingFailed();
                break;
        }
        super.onBack(what, obj, msg, other);
    }
}
