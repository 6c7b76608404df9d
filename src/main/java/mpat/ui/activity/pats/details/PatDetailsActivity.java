/*
 * Shows one followed patient's details and lets the doctor mark the patient as VIP, edit the
 * remark, change groups, or open chat, records and reports. onCreate reads the type and follow id
 * from the intent extras, starts the details request and registers with EventBus. The response
 * arrives in onBack, which stores patDetails and fills the views through setPat. Toggling the
 * switch sends an update, and its result code, 500 or 501, puts the switch back in line with
 * isVip. A PatEvent of type 1 rebuilds patDetails from the local store, and onDestroy unregisters
 * from EventBus.
 */
package mpat.ui.activity.pats.details;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.retrofits.utils.ArticleUtils;
import modulebase.db.entity.TablePatDetails;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.switchs.SwitchCheckView;
import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.utils.other.LogUtil;
import modulebase.net.manager.MBaseManager;

import mpat.R;
import mpat.db.ChatLastManager;
import mpat.db.PatDetailsDbManager;
import mpat.db.converter.PatConverter;
import mpat.net.manager.pat.details.PatDetailsManager;
import mpat.net.manager.pat.details.PatUpdateManager;
import mpat.net.res.pat.Pat;
import mpat.net.res.pat.details.PatDetails;
import mpat.net.res.pat.details.PatUpdateRes;
import mpat.ui.activity.chat.ChatActivity;
import mpat.ui.activity.pats.record.ill.RecordsActivity;
import mpat.ui.activity.report.ReportActivity;
import mpat.ui.event.PatEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatDetailsActivity extends MBaseNormalBar {

    ImageView patIv;
    TextView patVipTv;
    TextView patNameTv;
    TextView patMsgTv;
    TextView patRemarkTv;
    TextView patDisplayNameTv;
    TextView patPhoneTv;
    TextView setPatGroupTv;
    SwitchCheckView checkSwitchView;

    /**
     * Follow record id taken from extra arg1; it keys the details request, the VIP update and the
     * chat screen.
     */
    private String followDocpatId;
    private PatDetailsManager manager;
    /**
     * Null until the first successful details response, so the click handlers and the event
     * handler that read it rely on that response having arrived.
     */
    private PatDetails patDetails;
    /**
     * Extra arg0; only the value "1" changes behaviour, making the send-message button close this
     * screen without opening chat.
     */
    private String type;
    /**
     * Last VIP state known from the server; the switch listener compares against it to tell user
     * taps apart from programmatic setChecked calls.
     */
    private boolean isVip;
    private PatUpdateManager patUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pat_details, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "患者详情");

        patIv = (ImageView) findViewById(R.id.pat_iv);
        patVipTv = (TextView) findViewById(R.id.pat_vip_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patDisplayNameTv = (TextView) findViewById(R.id.pat_display_name_tv);
        patMsgTv = (TextView) findViewById(R.id.pat_msg_tv);
        setPatGroupTv = (TextView) findViewById(R.id.set_pat_group_tv);
        patRemarkTv = (TextView) findViewById(R.id.pat_remark_tv);
        checkSwitchView = (SwitchCheckView) findViewById(R.id.check_switch_view);
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);

        findViewById(R.id.pat_remark_ll).setOnClickListener(this);
        findViewById(R.id.phone_ll).setOnClickListener(this);
        findViewById(R.id.pat_record_tv).setOnClickListener(this);
        findViewById(R.id.msg_send_tv).setOnClickListener(this);
        findViewById(R.id.set_pat_group_tv).setOnClickListener(this);
        findViewById(R.id.report_tv).setOnClickListener(this);
        findViewById(R.id.recording_tv).setOnClickListener(this);

        type = getStringExtra("arg0");
        followDocpatId = getStringExtra("arg1");
        checkSwitchView.setOnCheckedChangeListener(new VipCheckListener());

        patUpdateManager = new PatUpdateManager(this);
        manager = new PatDetailsManager(this);
        manager.setFollowDocpatId(followDocpatId);

        doRequest();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    private void setPat() {
        Pat pat = patDetails.getUserPat();
        ImageLoader.loadImage(this, pat.patAvatar, GenderUtil.getDefaultAvatar(pat.patGender), patIv);

        // The title and the remark both show the follow record's display name, while the name line
        // shows the patient's own name.
        patNameTv.setText(patDetails.getFollowDocpat().getPatDisplayname());
        patDisplayNameTv.setText("姓名:" + pat.patName);
        patMsgTv.setText(pat.getSex() + "   " + patDetails.getAge() + "岁   " + patDetails.getPatArea());
        setPatGroupTv.setText(patDetails.getGroupNameValue());
        patPhoneTv.setText(patDetails.getPhone());

        // isVip is assigned before setChecked so that VipCheckListener sees matching values and
        // sends no update request for this programmatic change.
        isVip = patDetails.isVip();
        checkSwitchView.setChecked(isVip);
        patVipTv.setVisibility(isVip ? View.VISIBLE : View.GONE);
        patRemarkTv.setText(patDetails.getFollowDocpat().getPatDisplayname());
    }

    @Override
    protected void onClick(int viewId) {

        if (viewId == R.id.pat_remark_ll) {
            // Passes the follow id, the user id and the remark text currently shown, in that
            // order.
            ActivityJumper.startActivity(PatUpdateNicknameActivity.class, new String[]{followDocpatId, patDetails.getUserPat().id,
                    patRemarkTv.getText().toString()});
        } else if (viewId == R.id.phone_ll) {
            ActivityJumper.callPhone(patPhoneTv.getText().toString());
        } else if (viewId == R.id.pat_record_tv) {
            Pat pat = patDetails.getUserPat();
            // The nickname and age are written onto the Pat object held by patDetails before it is
            // handed to the records screen.
            pat.patNickname = patRemarkTv.getText().toString();
            pat.patAge = String.valueOf(patDetails.getAge());
            ActivityJumper.startActivity(RecordsActivity.class, pat, new String[0]);
        } else if (viewId == R.id.msg_send_tv) {
            if (!"1".equals(type)) {
                ActivityJumper.startActivity(ChatActivity.class, new String[]{followDocpatId});
            }
            // finish runs in both cases, so with type "1" the button only returns to the previous
            // screen.
            finish();
        } else if (viewId == R.id.set_pat_group_tv) {
            ActivityJumper.startActivity(PatGroupOptionActivity.class, new String[]{patDetails.getUserPat().id});
        } else if (viewId == R.id.report_tv) {
            ActivityJumper.startActivity(ReportActivity.class, new String[]{patDetails.userPat.patName, patDetails.getPhone(),
                    patDetails.getUserPatPrivate().patIdcard, patDetails.getUserPatPrivate().getHisCardType(), });
        } else if (viewId == R.id.recording_tv) {
            // The consultation record screen is looked up by name through the application instead
            // of being referenced as a class.
            ActivityJumper.startActivity(application.resolveClass("ConsultationRecordActivity"), new String[]{patDetails.getUserPat().id});
        }
    }

    @Override
    public void onBack(int what, Object data, String error, String url) {
        switch (what) {
            case MBaseManager.WHAT_DEAL_SUCCEED:
                patDetails = (PatDetails) data;
                // Logs the locally stored copy of this patient as JSON; the views are filled from
                // the response, not from this copy.
                LogUtil.log("读取--", ArticleUtils.toJson(PatDetailsDbManager.findPatByUserId(patDetails.getUserPat().id)));
                setPat();
                loadingSucceed();
                break;

            // VIP update result: the server's VIP status becomes isVip, and the chat pin and star
            // flags for this patient in the local store are set to the same value before the
            // switch is synced.
            case 500:
                PatUpdateRes res = (PatUpdateRes) data;
                isVip = res.getVipStatus();
                String id = patDetails.getUserPat().id;
                ChatLastManager.setChatPinned(id, isVip);
                PatDetailsDbManager.setPatStarred(id, isVip);
                // Because isVip already holds the new value, this setChecked sends no further
                // update.
                checkSwitchView.setChecked(isVip);
                break;

            case 501:
                // Puts the switch back to the previous isVip, undoing the user's toggle.
                checkSwitchView.setChecked(isVip);
                break;

            default:
                loadingFailed();
                break;
        }
        // The progress dialog is closed for every result code, including the default branch,
        // before the base class handles the result.
        dialogDismiss();
        super.onBack(what, data, error, url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatEvent event) {
        if (!event.isTarget(this)) {
            return;
        }
        switch (event.type) {
            case 1:
                // reload from the local store, keeping the area and phone of the loaded details
                TablePatDetails patDetails2 = PatDetailsDbManager.findPatByUserId(patDetails.getUserPat().id);
                LogUtil.log("读取", ArticleUtils.toJson(patDetails2));
                String area = patDetails.patArea;
                String phone = patDetails.getPhone();
                patDetails = PatConverter.toPatDetails(patDetails2);
                patDetails.patArea = area;
                patDetails.setPhone(phone);
                setPat();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sends a VIP update only when the new checked state differs from isVip. Example: with isVip
     * false, a user check sends "true" with the current remark, while setChecked(false) returns at
     * once.
     */
    class VipCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked && isVip) {
                return;
            }
            if (!isChecked && !isVip) {
                return;
            }
            // The remark text is sent along with the VIP flag, and the progress dialog is shown
            // before the request starts.
            patUpdateManager.updatePat(followDocpatId, String.valueOf(isChecked), patRemarkTv.getText().toString());
            dialogShow();
            patUpdateManager.request();
        }
    }
}
