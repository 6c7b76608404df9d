/*
 * Shows a face verification status screen with the identity code passed in as "arg0". Tapping the
 * retry view shows progress and calls application.request(1, verType), using the type passed in as
 * "arg1". The outcome comes back as an EventBus MessageEvent of type 1 addressed to this class:
 * "succeed" closes the screen, and "failed" only removes the progress dialog.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.widget.TextView;

import maccount.R;

import modulebase.ui.event.MessageEvent;
import modulebase.ui.action.MBaseNormalBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 人脸识别状态
 */

public class MAccountVerStateActivity extends MBaseNormalBar {
    private TextView userNumberTv;

    /**
     * The type is kept from "arg1" so that every retry sends the same value to
     * application.request.
     */
    private String verType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_verify_state);
        setBarBack();
        setBarColor();
        setBarLineShow(false);
        String idCode = getStringExtra("arg0");
        verType = getStringExtra("arg1");
        userNumberTv = (TextView) findViewById(R.id.user_number_tv);

        userNumberTv.setText(idCode);
        findViewById(R.id.user_ver_tv).setOnClickListener(this);
        // The registration is needed for onBack(MessageEvent) to receive the verification result,
        // and it is removed in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onClick(int viewId) {
        if (viewId == R.id.user_ver_tv) {//重新验证
            dialogShow();
            application.request(1, verType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MessageEvent event) {
        // Only events addressed to this class with type 1 are handled.
        if (!event.isFor(getClass().getName())) return;
        if (event.type != 1) return;
        switch (event.result) {
            case "succeed":
                dialogDismiss();
                finish();
                break;
            case "failed":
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
