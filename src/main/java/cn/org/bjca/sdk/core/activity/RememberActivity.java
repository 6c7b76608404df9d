/*
 * Screen shown after signing that lets the user store SignManager's account id as a pin valid for
 * one or seven days or, with remembering unchecked, set SignManager disabled. Checking remember
 * shows the day choice preset to one day and hides the do-not-show-again box; unchecking does the
 * reverse. Confirming writes the pin to PrefsStore under "savePin" or disables SignManager, then
 * finishes, and finish reports RESULT_OK with no data.
 */
package cn.org.bjca.sdk.core.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.org.bjca.sdk.core.data.PrefsStore;
import cn.org.bjca.sdk.core.model.PinInfo;
import cn.org.bjca.sdk.core.model.common.SignManager;
import cn.org.bjca.sdk.core.util.ResourceUtil;

public class RememberActivity extends Activity implements View.OnClickListener {
    private PinInfo pinStore;
    private CheckBox checkRemember;
    private CheckBox notTipCheckBox;
    private RadioGroup dayGroup;
    private TextView sureButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "mo_ywqmodule_dialog_remember_pin"));
        bindViews();
        setFinishOnTouchOutside(false);
        // The listener is already attached and the box starts unchecked, so this fires it: the day
        // group starts visible with one day selected.
        checkRemember.setChecked(true);
        this.pinStore = new PinInfo();
    }

    private void bindViews() {
        this.checkRemember = (CheckBox) findViewById(ResourceUtil.getViewId(this, "mo_module_ywq_id_remember_cb_check"));
        this.notTipCheckBox = (CheckBox) findViewById(ResourceUtil.getViewId(this, "mo_module_ywq_id_remember_cb_not_tip"));
        this.dayGroup = (RadioGroup) findViewById(ResourceUtil.getViewId(this, "mo_module_ywq_id_remember_rg_day"));
        this.sureButton = (TextView) findViewById(ResourceUtil.getViewId(this, "mo_module_ywq_id_remember_tv_sure"));
        this.sureButton.setOnClickListener(this);
        this.checkRemember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    RememberActivity.this.dayGroup.setVisibility(View.VISIBLE);
                    RememberActivity.this.dayGroup.check(ResourceUtil.getViewId(RememberActivity.this, "mo_module_ywq_id_remember_rb_day_one"));
                    RememberActivity.this.notTipCheckBox.setVisibility(View.INVISIBLE);
                    // Cleared whenever the day choice is shown, so a hidden box cannot disable
                    // SignManager later.
                    RememberActivity.this.notTipCheckBox.setChecked(false);
                    return;
                }
                RememberActivity.this.dayGroup.setVisibility(View.INVISIBLE);
                RememberActivity.this.notTipCheckBox.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getViewId(this, "mo_module_ywq_id_remember_tv_sure")) {
            onConfirm();
        }
    }


    @Override
    public void finish() {
        // Every finish, including the one in onConfirm, reports RESULT_OK with no data; the
        // calling activity resends its own stored result on request 3001.
        setResult(RESULT_OK);
        super.finish();
    }

    private void onConfirm() {
        if (this.checkRemember.isChecked()) {
            // If neither day button is checked, nothing is saved, but the screen still finishes.
            int id = this.dayGroup.getCheckedRadioButtonId();
            if (id == ResourceUtil.getViewId(this, "mo_module_ywq_id_remember_rb_day_one")) {
                savePin(1);
            } else if (id == ResourceUtil.getViewId(this, "mo_module_ywq_id_remember_rb_day_seven")) {
                savePin(7);
            }
        } else {
            if (this.notTipCheckBox.isChecked()) {
                SignManager.getInstance().setEnabled(false);
            }
        }
        finish();
    }

    /**
     * Sets 1 or 7 valid days, updates the save time, and uses SignManager's account id as the pin
     * before writing the JSON to PrefsStore under "savePin".
     */
    private void savePin(int vday) {
        this.pinStore.setValidDays(vday);
        this.pinStore.updateSaveTime();
        this.pinStore.setPin(SignManager.getInstance().getAccountId());
        PrefsStore.putString("savePin", this.pinStore.toJson());
    }
}
