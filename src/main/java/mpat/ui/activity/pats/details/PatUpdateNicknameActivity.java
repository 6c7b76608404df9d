/*
 * Edits a patient's remark name. Save sends the trimmed text with the patient's current star flag
 * from the local table; on result code 500 the remark is written to the local patient table and
 * the chat list, and the screen closes.
 */
package mpat.ui.activity.pats.details;

import android.os.Bundle;
import android.widget.EditText;

import modulebase.db.entity.TablePatDetails;
import modulebase.ui.action.MBaseNormalBar;
import mpat.R;
import mpat.db.ChatLastManager;
import mpat.db.PatDetailsManager;
import mpat.net.manager.pat.details.PatUpdateManager;

/**
 * 修改患者备注名："arg0" 随访id，"arg1" 患者id，"arg2" 现在的备注名
 */
public class PatUpdateNicknameActivity extends MBaseNormalBar {
    private EditText remarkEt;
    private PatUpdateManager manager;
    private String userId;
    private String remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_activity_pat_remark);
        setBarColor();
        setBarBack();
        setBarTvText(1, "备注名");
        setBarTvText(2, 0xff0893ff, "保存");
        userId = getStringExtra("arg1");
        remarkEt = (EditText) findViewById(R.id.pat_remark_et);
        remarkEt.setText(getStringExtra("arg2"));
        manager = new PatUpdateManager(this);
    }

    @Override
    protected void option() {
        // Kept in a field because onBack writes the same value once the request returns.
        remark = remarkEt.getText().toString().trim();
        TablePatDetails pat = PatDetailsManager.findPatByUserId(userId);
        // The update call carries the star flag as well; the locally stored flag is sent, and a
        // patient missing from the table is sent as false.
        boolean isVip = pat != null && pat.getIsVip();
        manager.updatePat(getStringExtra("arg0"), String.valueOf(isVip), remark);
        dialogShow();
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        dialogDismiss();
        if (what == 500) {
            PatDetailsManager.setPatRemark(userId, remark);
            ChatLastManager.setChatTitle(userId, remark);
            finish();
        }
        super.onBack(what, obj, msg, other);
    }
}
