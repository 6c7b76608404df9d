/*
 * Runs a handwriting request for one MSSP id, with the request code chosen from the mode. The sign
 * image stored in CertStore.params is returned to the subclass as a ResultRecord.
 */
package cn.org.bjca.signet.component.core.request;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.component.core.model2.ResultRecord;
import cn.org.bjca.signet.component.core.store.CertStore;
import cn.org.bjca.signet.component.core.types.HandwritingMode;

public abstract class HandwriteRequest extends BaseRequest {

    private String msspId;
    private int reqCode;

    public HandwriteRequest(Context context, String msspId, HandwritingMode mode) {
        super(context);
        this.msspId = msspId;
        // SET_HANDWRITING maps to 1010; every other mode, including null, maps to 1013.
        this.reqCode =
                mode == HandwritingMode.SET_HANDWRITING ? 1010 :
                1013;
    }

    @Override
    public final Bundle buildBundle() {
        // A new Bundle is made on each call, so repeated launches carry no stale keys.
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspId);
        bundle.putInt("BUNDLE_KEY_REQ_CODE", reqCode);
        return bundle;
    }

    @Override
    public final void dispatchResult() {

        CertStore.getInstance();
        ResultRecord record = new ResultRecord();

        record.setErrorCode(String.valueOf(CertStore.params.get("ERR_CODE")));
        record.setErrorMessage(String.valueOf(CertStore.params.get("ERR_MSG")));
        // A missing image entry puts the text "null" into the payload.
        record.setPayload(String.valueOf(CertStore.params.get("USER_SIGN_IMAGE")));

        onResult(record);
    }

    public abstract void onResult(ResultRecord record);
}
