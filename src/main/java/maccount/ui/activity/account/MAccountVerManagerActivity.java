/*
 * Manages face login by keeping a switch in step with the server state. On creation
 * VerStateManager queries the state, and onBack type 9 sets the switch and loads the face image,
 * while type 10 marks the load as failed. Turning the switch on shows progress and calls
 * application.request(2, null), and that outcome arrives later as an EventBus MessageEvent of type
 * 2. Turning it off opens a confirmation dialog, and confirming sends an AccountCloseManager
 * request. Every change the code makes to the switch uses setCheckedNoEvent, so only user toggles
 * reach the listener.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.kyleduo.switchbutton.SwitchButton;

import maccount.R;
import maccount.net.manager.account.AccountCloseManager;
import maccount.net.manager.account.VerStateManager;
import maccount.net.res.UserVerStateRea;

import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.GenderUtil;
import modulebase.ui.event.MessageEvent;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.dialog.HintDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 人脸管理
 */

public class MAccountVerManagerActivity extends MBaseNormalBar {
    private ImageView docIv;
    private SwitchButton docVerifySb;
    private VerStateManager stateManager;//人脸状态
    private AccountCloseManager closeManager;//关闭人脸
    private HintDialog dialogHint;
    /**
     * Records which dialog is showing (1 for the close confirmation, 2 for the "not allowed"
     * notice) so that onDialogBack can tell what a button press means.
     */
    private int dType;//对话框类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_verify, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "面容管理");
        docIv = (ImageView) findViewById(R.id.doc_iv);
        docVerifySb = (SwitchButton) findViewById(R.id.doc_verify_sb);

        // This listener fires only for user toggles, because code-driven changes use
        // setCheckedNoEvent.
        docVerifySb.setOnCheckedChangeListener(new DocVerifyCheckedListener());
        stateManager = new VerStateManager(this);
        doRequest();
        // The registration lets the subscriber below receive the result of the enable request.
        // onDestroy removes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        stateManager.request();
    }

    class DocVerifyCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (compoundButton.getId() == R.id.doc_verify_sb) {
                onChanged(isChecked);
            }
        }
    }

    private void onChanged(boolean isOpen) {
        // The enable result does not come through onBack. It arrives as a MessageEvent of type 2,
        // which clears the progress dialog.
        if (isOpen) {//开启人脸
            dialogShow();
            application.request(2, null);
        } else {//关闭人脸
            onDialog(1);
        }
    }

    //对话框
    private void onDialog(int type) {
        this.dType = type;
        // Gravity and listener are set only when the dialog is first created, while title,
        // cancelable flag and buttons are reset for each type. Type 1 is non-cancelable and type 2
        // is cancelable.
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setGravity(Gravity.CENTER);
            dialogHint.setOnDialogBackListener(this);
        }
        switch (type) {
            case 1:
                dialogHint.setTitleMsg("关闭人脸登录", "确定关闭人脸登录功能吗？");
                dialogHint.setCancelable(false);
                dialogHint.setBtnsText("取消", "关闭");
                break;
            case 2:
                dialogHint.setTitleMsg("关闭人脸登录", "抱歉，禁止关闭人脸登录");
                dialogHint.setCancelable(true);
                dialogHint.setSingleButtonText("知道了");
                break;
        }
        dialogHint.show();
    }

    @Override
    public void onDialogBack(int type, int action, String... result) {
        // Confirming the close dismisses any progress dialog and then sends the close request.
        if (dType == 1 && action == 2) {//关闭
            if (closeManager == null) {
                closeManager = new AccountCloseManager(this);
            }
            dialogDismiss();
            closeManager.request();
            return;
        }
        // Cancelling the close puts the switch back on without firing the listener. Button presses
        // on the type 2 notice match neither check and do nothing.
        if (dType == 1 && action == 1) {//取消
            docVerifySb.setCheckedNoEvent(true);
            return;
        }
    }

    @Override
    public void onBack(int type, Object object, String code, String failMsg) {
        // Type 11 keeps the switch off. Types 12 and 13 put it back on, and type 13 also shows the
        // "closing is not allowed" notice.
        switch (type) {
            case 9://获取验证状态

                // Result of the state query. openStatus sets the switch, and the face image loads
                // with the default head for the user's gender.
                UserVerStateRea res = (UserVerStateRea) object;
                String gender = application.getUserDoc().docGender;
                ImageLoader.loadImage(this, res.faceImageUrl, GenderUtil.getDefaultAvatar(gender), docIv);

                docVerifySb.setCheckedNoEvent(res.openStatus);
                loadingSucceed();
                break;
            case 10:
                loadingFailed();
                break;
            case 11:
                docVerifySb.setCheckedNoEvent(false);
                break;
            case 12:
                docVerifySb.setCheckedNoEvent(true);
                break;
            case 13:
                onDialog(2);
                docVerifySb.setCheckedNoEvent(true);
                code = "";
                break;
        }
        // Whichever type arrived, the progress dialog is closed before the result reaches the base
        // handler.
        dialogDismiss();
        super.onBack(type, object, code, failMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MessageEvent event) {
        // Events reach every subscriber, so only those addressed to this class with type 2 (the
        // enable request) are handled here.
        if (!event.isFor(getClass().getName())) return;
        if (event.type != 2) return;
        switch (event.result) {
            case "succeed":
                docVerifySb.setCheckedNoEvent(true);
                dialogDismiss();
                break;
            case "failed":
                docVerifySb.setCheckedNoEvent(false);
                dialogDismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
