/*
 * Runs one core request per launch. onCreate takes the request object handed over through
 * pendingRequest, reads the request code, msspId and optional pin from the intent extras, and
 * starts the matching task on a worker thread. Tasks report back through a main-looper handler,
 * and onTaskMessage then asks for a six-digit pin, starts a follow-up task (certificate sync or
 * sign finish), or ends the run. Every ending goes through finishWithResult, which runs only once:
 * it lets the request read ERR_CODE and ERR_MSG from DataStore, then clears DataStore and closes
 * the activity.
 */
package cn.org.bjca.signet.component.core.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

import cn.org.bjca.signet.component.core.config.CoreConfig;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;
import cn.org.bjca.signet.component.core.crypto.LayoutBuilder;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.request.BaseRequest;
import cn.org.bjca.signet.component.core.store.DataStore;
import cn.org.bjca.signet.component.core.task.ActiveDeviceTask;
import cn.org.bjca.signet.component.core.task.AddSignDataTask;
import cn.org.bjca.signet.component.core.task.AnonymousRegisterTask;
import cn.org.bjca.signet.component.core.task.CertSyncTask;
import cn.org.bjca.signet.component.core.task.OfflineSignTask;
import cn.org.bjca.signet.component.core.task.PrecheckTask;
import cn.org.bjca.signet.component.core.task.SignDataFinishTask;
import cn.org.bjca.signet.component.core.task.SignDocuInitTask;
import cn.org.bjca.signet.component.core.task.SignInitTask;
import cn.org.bjca.signet.component.core.task.UserLoginTask;

/**
 * 信签核心界面：按 BUNDLE_KEY_REQ_CODE 启动任务，需要时输入六位口令，结束后把结果交给请求对象
 * 1001/1002/1078/1079 签名，1036 追加签名，1042 文档签名，1051 离线签名，
 * 1003/1005 激活码激活，1007 身份信息激活，1020 匿名注册，1031 已有用户重新下载证书
 */
public class SignetCoreApiActivity extends Activity {

    /** 等待本界面处理的请求，由 BaseRequest.launch 设置 */
    public static BaseRequest pendingRequest;
    /**
     * Holds the most recently started worker; each new task replaces the reference.
     */
    public static Thread workerThread;
    public static Thread workThread;
    public static Thread taskThread;

    /**
     * The pin is complete at exactly this many digits, and the last digit submits it with no
     * confirm step.
     */
    private static final int PIN_LENGTH = 6;
    /**
     * Base id of the pin display fields; field i has the id PIN_FIELD_ID + i, for i from 0 to
     * PIN_LENGTH - 1.
     */
    private static final int PIN_FIELD_ID = 553648128;
    /**
     * Base id of the digit keys; key i has the id DIGIT_KEY_ID + i, for i from 0 to 9, and a tap
     * appends the key's own text, not i.
     */
    private static final int DIGIT_KEY_ID = 536875008;
    private static final int DELETE_KEY_ID = 536879106;
    private static final int CLOSE_KEY_ID = 536879104;

    /**
     * Taken from pendingRequest in onCreate; when it is null, no result is dispatched.
     */
    private BaseRequest request;
    private Bundle extras;
    private int reqCode;
    private String msspId;
    /**
     * Preset from BUNDLE_KEY_PIN, or taken from user entry in onPinEntered.
     */
    private String pin;
    /**
     * Holds the digits typed so far; it never grows past PIN_LENGTH and is cleared whenever the
     * page is shown or a pin is submitted.
     */
    private StringBuilder pinInput = new StringBuilder();
    private LinearLayout pinPage;
    /**
     * Set once the result has been dispatched; after that, task messages, the close key and back
     * presses do nothing.
     */
    private boolean finished;

    /**
     * Bound to the main looper, so messages posted from worker threads run onTaskMessage on the UI
     * thread, where setContentView may be called.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onTaskMessage(msg.what);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static slot is cleared after the handover, so a later launch cannot pick up this
        // request again.
        request = pendingRequest;
        pendingRequest = null;
        // With no extras an empty Bundle is used, so reqCode reads 0 and startFirstTask ends with
        // the unsupported-request error.
        extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        reqCode = extras.getInt("BUNDLE_KEY_REQ_CODE");
        msspId = extras.getString("BUNDLE_KEY_MSSP_ID");
        pin = extras.getString("BUNDLE_KEY_PIN");

        ProgressBar progress = new ProgressBar(this);
        setContentView(progress);

        // Stores the request code for the tasks and drops any error left by an earlier run, so the
        // MSG_ERROR branch can tell whether this task recorded its own error.
        DataStore.objectValues.put("REQ_CODE", reqCode);
        DataStore.objectValues.remove("ERR_CODE");
        DataStore.objectValues.remove("ERR_MSG");
        try {
            // If config fails, the error is recorded and the result dispatched at once, and no
            // task starts.
            CoreConfig.initialize(this);
        } catch (SdkException e) {
            CommonUtil.handleError(e);
            finishWithResult();
            return;
        }
        // Saves the account for this run in config only when one was passed.
        if (msspId != null) {
            ConfigUtil.putString(this, "CURRENT_MSSP_ID", msspId);
        }
        startFirstTask();
    }

    private void startFirstTask() {
        Runnable task;
        // Codes that share a case run the same task; any code not listed records an error and ends
        // without starting a thread.
        switch (reqCode) {
            case 1001:
            case 1002:
            case 1078:
            case 1079:
                task = new SignInitTask(this, handler, extras.getString("BUNDLE_KEY_SIGN_ID"));
                break;
            case 1036:
                task = new AddSignDataTask(this, handler, extras);
                break;
            case 1042:
                task = new SignDocuInitTask(this, handler, extras);
                break;
            case 1051:
                task = new OfflineSignTask(this, handler, extras, msspId);
                break;
            case 1003:
            case 1005:
                task = new PrecheckTask(this, handler, extras);
                break;
            case 1007:
                task = new ActiveDeviceTask(this, handler, extras);
                break;
            case 1020:
                task = new AnonymousRegisterTask(this, handler, extras);
                break;
            case 1031:
                task = new UserLoginTask(this, handler);
                break;
            default:
                CommonUtil.handleError(new SdkException("不支持的请求：" + reqCode));
                finishWithResult();
                return;
        }
        // The task runs off the main thread and reports only through handler.
        workerThread = new Thread(task);
        workerThread.start();
    }

    private void onTaskMessage(int what) {
        // Drops messages that arrive after the result was dispatched, for example a task that
        // finishes after the user cancelled.
        if (finished) {
            return;
        }
        switch (what) {
            // With a preset pin, as sent by the bindAccount overload that takes one, the pin page
            // is skipped.
            case 2118:
                // 待签数据已取得，用口令完成签名
                if (pin != null && pin.length() > 0) {
                    startSignFinish();
                } else {
                    showPinPage();
                }
                break;
            case 2114:
                // 用户注册或设备激活成功，身份信息激活到此结束，其余设置口令后下载证书
                if (reqCode == 1007) {
                    succeed();
                } else {
                    showPinPage();
                }
                break;
            case 2117:
                // 登录成功，设置口令后重新下载证书
                showPinPage();
                break;
            case 2025:
                CommonUtil.handleError(new SdkException("用户不存在"));
                finishWithResult();
                break;
            case 2115:
                cancel();
                break;
            // Keeps the task's own error if it recorded one, and otherwise stores a generic
            // failure.
            case CommonUtil.MSG_ERROR:
                if (DataStore.objectValues.get("ERR_CODE") == null) {
                    CommonUtil.handleError(new SdkException("操作失败"));
                }
                finishWithResult();
                break;
            // Any code not matched above counts as success, including 2020 and 2116.
            default:
                // 2020 签名完成，2116 证书下载完成，2110 等其余消息表示任务完成
                succeed();
                break;
        }
    }

    private void onPinEntered() {
        // Runs as soon as the last digit is typed; replacing the pin page with a progress bar
        // means no further key can be pressed.
        pin = pinInput.toString();
        pinInput.setLength(0);
        setContentView(new ProgressBar(this));
        pinPage = null;
        // USER_PIN stays in DataStore only until finishWithResult clears it.
        DataStore.objectValues.put("USER_PIN", pin);
        // Registration, activation and login flows use the new pin to sync certificates, while the
        // remaining codes finish a signature with it.
        if (reqCode == 1003 || reqCode == 1005 || reqCode == 1020 || reqCode == 1031) {
            Map<String, String> kv = new HashMap<String, String>();
            // The sync payload is a map with key set to BUNDLE_KEY_SIGN_NAME (an empty string when
            // absent) and value set to the pin, turned into JSON by JsonUtil.
            kv.put("key", extras.getString("BUNDLE_KEY_SIGN_NAME", ""));
            kv.put("value", pin);
            workerThread = new Thread(new CertSyncTask(this, handler, JsonUtil.toJson(kv)));
            workerThread.start();
        } else {
            startSignFinish();
        }
    }

    private void startSignFinish() {
        // Stored again here because the preset-pin path reaches this method without passing
        // through onPinEntered.
        DataStore.objectValues.put("USER_PIN", pin);
        workerThread = new Thread(new SignDataFinishTask(this, pin, handler));
        workerThread.start();
    }

    private void showPinPage() {
        // Each pin page starts from zero digits.
        pinInput.setLength(0);
        pinPage = LayoutBuilder.createPinPage(this);
        setContentView(pinPage);
        for (int i = 0; i < 10; i++) {
            final Button key = (Button) pinPage.findViewById(DIGIT_KEY_ID + i);
            // A layout may lack a digit key id; that key then simply gets no listener.
            if (key == null) {
                continue;
            }
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks before and after the append let the last digit submit at once;
                    // for example, with 5 digits typed, one tap appends the sixth and calls
                    // onPinEntered in the same click.
                    if (pinInput.length() < PIN_LENGTH) {
                        pinInput.append(key.getText());
                        showPinLength();
                    }
                    if (pinInput.length() == PIN_LENGTH) {
                        onPinEntered();
                    }
                }
            });
        }
        View delete = pinPage.findViewById(DELETE_KEY_ID);
        if (delete != null) {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pinInput.length() > 0) {
                        pinInput.deleteCharAt(pinInput.length() - 1);
                        showPinLength();
                    }
                }
            });
        }
        View close = pinPage.findViewById(CLOSE_KEY_ID);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        }
        // Draws all six fields empty for the fresh page.
        showPinLength();
    }

    private void showPinLength() {
        // Guards calls that come after onPinEntered has dropped the page.
        if (pinPage == null) {
            return;
        }
        for (int i = 0; i < PIN_LENGTH; i++) {
            EditText field = (EditText) pinPage.findViewById(PIN_FIELD_ID + i);
            if (field != null) {
                // Shows a dot for each typed digit and blanks the rest, so the digits themselves
                // never appear; for example, 2 typed digits fill fields 0 and 1 and clear fields 2
                // to 5.
                field.setText(i < pinInput.length() ? "●" : "");
            }
        }
    }

    private void succeed() {
        // SignetClient's toClientCode turns 0x00000000 into 0000.
        DataStore.objectValues.put("ERR_CODE", "0x00000000");
        DataStore.objectValues.put("ERR_MSG", "成功");
        finishWithResult();
    }

    private void cancel() {
        // E0006 passes through SignetClient's code mapping unchanged.
        DataStore.objectValues.put("ERR_CODE", "E0006");
        DataStore.objectValues.put("ERR_MSG", "用户取消");
        finishWithResult();
    }

    private void finishWithResult() {
        if (finished) {
            return;
        }
        finished = true;
        if (request != null) {
            // dispatchResult must run before the clear below, because requests such as
            // SignetClient.initialize read ERR_CODE and ERR_MSG from DataStore inside it.
            request.dispatchResult();
        }
        // 结果交出后清除口令等临时数据
        DataStore.objectValues.clear();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back works like the close key: the run ends as cancelled and still dispatches a result.
        cancel();
    }
}
