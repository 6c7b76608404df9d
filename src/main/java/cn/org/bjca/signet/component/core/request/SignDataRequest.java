/*
 * Requests signing for an MSSP id and a sign id through the core activity. It then builds an
 * ExtendedRequest from SignStore.params with the error code, the message, the certificate, the
 * item list and the job id.
 */
package cn.org.bjca.signet.component.core.request;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.component.core.model2.ExtendedRequest;
import cn.org.bjca.signet.component.core.store.SignStore;

import java.util.List;

public abstract class SignDataRequest extends BaseRequest {

    private String msspId;
    private String signId;
    private int reqCode;

    public SignDataRequest(Context context, String mspId, String signId) {
        super(context);
        this.msspId = mspId;
        this.signId = signId;
        // The code is fixed at 1001, so the Bundle always carries it along with both ids.
        this.reqCode = 1001;
    }

    @Override
    public final Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", reqCode);
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspId);
        bundle.putString("BUNDLE_KEY_SIGN_ID", signId);

        return bundle;
    }

    @Override
    public final void dispatchResult() {

        SignStore.getInstance();
        ExtendedRequest request = new ExtendedRequest();

        request.setErrorCode(String.valueOf(SignStore.params.get("ERR_CODE")));
        request.setErrorMessage(String.valueOf(SignStore.params.get("ERR_MSG")));
        request.setToken(String.valueOf(SignStore.params.get("USER_CERT")));
        // This is an unchecked cast. The entry must be a List or null, otherwise
        // ClassCastException is thrown; null passes through as null items.
        request.setItems((List) SignStore.params.get("SIGN_DATA_LIST"));
        request.setSessionId(String.valueOf(SignStore.params.get("SIGN_DATA_JOB_ID")));

        onResult(request);
    }

    public abstract void onResult(ExtendedRequest request);
}
