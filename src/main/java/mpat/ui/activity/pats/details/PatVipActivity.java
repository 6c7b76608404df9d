/*
 * Switches a follow-up patient's star (vip) status. A change sends the new flag with the current
 * display name; the reply updates the FollowDocpat extra, the chat pin, the local star flag and
 * the switch, or puts the switch back.
 */
package mpat.ui.activity.pats.details;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import modulebase.db.entity.TablePatDetails;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.switchs.SwitchCheckView;
import mpat.R;
import mpat.db.ChatLastManager;
import mpat.db.PatDetailsManager;
import mpat.net.manager.pat.details.PatUpdateManager;
import mpat.net.res.pat.FollowDocpat;
import mpat.net.res.pat.details.PatUpdateRes;

/**
 * 设置随访患者为星标（vip）患者："bean" 为 FollowDocpat，"arg0" 为患者姓名
 */
public class PatVipActivity extends MBaseNormalBar {
    private FollowDocpat follow;
    private SwitchCheckView checkSwitchView;
    /**
     * Last confirmed state; the listener compares against it and result handling puts the switch
     * back to it.
     */
    private boolean isVip;
    private PatUpdateManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_activity_pat_vip);
        setBarColor();
        setBarBack();
        setBarTvText(1, "vip设置");
        follow = (FollowDocpat) getObjectExtra("bean");
        ((TextView) findViewById(R.id.pat_name_tv)).setText(getStringExtra("arg0"));
        checkSwitchView = (SwitchCheckView) findViewById(R.id.check_switch_view);
        isVip = follow.getVipStatus();
        checkSwitchView.setChecked(isVip);
        checkSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes that match the confirmed state, so the setChecked calls in
                // onBack send no new request.
                if (isChecked == isVip) {
                    return;
                }
                manager.updatePat(follow.id, String.valueOf(isChecked), follow.getPatDisplayname());
                dialogShow();
                manager.request();
            }
        });
        manager = new PatUpdateManager(this);
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 500:
                // Code 500 carries a PatUpdateRes; its flag, not the switch position, becomes the
                // confirmed state.
                isVip = ((PatUpdateRes) obj).getVipStatus();
                follow.setVipStatus(isVip);
                // The local patient is looked up by follow-up id; if it is absent, only the extra
                // and the switch are updated.
                TablePatDetails pat = PatDetailsManager.findPatByCode(follow.id);
                if (pat != null) {
                    ChatLastManager.setChatPinned(pat.getPatId(), isVip);
                    PatDetailsManager.setPatStarred(pat.getPatId(), isVip);
                }
                checkSwitchView.setChecked(isVip);
                break;
            case 501:
                // Code 501 puts the switch back to the confirmed state.
                checkSwitchView.setChecked(isVip);
                break;
        }
        dialogDismiss();
        super.onBack(what, obj, msg, other);
    }
}
