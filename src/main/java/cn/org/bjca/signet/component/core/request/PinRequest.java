/*
 * Sends an MSSP id and a sign id to the core activity and hands the AuthInfo built by ResultStore
 * to the subclass. Unlike the other requests here, buildBundle and dispatchResult are not final,
 * so subclasses may override them.
 */
package cn.org.bjca.signet.component.core.request;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.component.core.model2.AuthInfo;
import cn.org.bjca.signet.component.core.store.ResultStore;

public abstract class PinRequest extends BaseRequest {

    private Context context;
    private String msspId;
    private String signId;
    private String pin;

    private int reqCode;

    public PinRequest(Context context, String msspId, String signId) {
        super(context);
        this.context = context;

        this.msspId = msspId;
        this.signId = signId;

        // With code 1078 the 1079 branch below is skipped, so no PIN goes into the Bundle.
        this.reqCode = 1078;
    }

    @Override
    public Bundle buildBundle() {

        Bundle bundle = new Bundle();

        bundle.putString("BUNDLE_KEY_MSSP_ID", msspId);
        bundle.putString("BUNDLE_KEY_SIGN_ID", signId);

        if (reqCode == 1079) {
            bundle.putString("BUNDLE_KEY_PIN", pin);
        }

        bundle.putInt("BUNDLE_KEY_REQ_CODE", reqCode);

        return bundle;
    }

    @Override
    public void dispatchResult() {

        ResultStore store = ResultStore.getInstance();
        AuthInfo authInfo = store.buildResult();

        onResult(authInfo);
    }

    public abstract void onResult(AuthInfo authInfo);
}
