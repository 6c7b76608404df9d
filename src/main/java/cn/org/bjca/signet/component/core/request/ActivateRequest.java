/*
 * Packs an activation request into a Bundle for the core activity and turns cached activation
 * output into a TransactionRecord for the subclass. dispatchResult reads ActivateCache.params, so
 * it gives real values only after something has filled that map.
 */
package cn.org.bjca.signet.component.core.request;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.component.core.model2.TransactionRecord;
import cn.org.bjca.signet.component.core.store.ActivateCache;

public abstract class ActivateRequest extends BaseRequest {

    private String activeCode;
    private String msspId;
    private String anonymousId;
    private String anonymousAuthCode;
    private int reqCode;
    /**
     * Because this is a field, every buildBundle call fills and returns the same Bundle, and keys
     * from earlier calls stay in it.
     */
    private Bundle bundle = new Bundle();

    @Deprecated
    public ActivateRequest(Context context, String activeCode) {
        super(context);
        this.activeCode = activeCode;
        // This is the only place reqCode is set, so buildBundle takes the 1005 branch and adds
        // BUNDLE_KEY_ACTIVE_CODE.
        reqCode = 1005;
    }

    @Override
    public final Bundle buildBundle() {
        bundle.putInt("BUNDLE_KEY_REQ_CODE", reqCode);

        if (reqCode == 1005) {
            bundle.putString("BUNDLE_KEY_ACTIVE_CODE", activeCode);
        } else if (reqCode == 1020) {
            bundle.putString("BUNDLE_KEY_ANONYMOUS_ID", anonymousId);
            bundle.putString("BUNDLE_KEY_ANONYMOUS_AUTHCODE", anonymousAuthCode);
        } else {
            bundle.putString("BUNDLE_KEY_MSSP_ID", msspId);
        }

        return bundle;
    }

    @Override
    public final void dispatchResult() {

        ActivateCache.getInstance();

        TransactionRecord record = new TransactionRecord();
        // String.valueOf turns a missing or null entry into the text "null" rather than leaving
        // the field null.
        record.setErrorCode(String.valueOf(ActivateCache.params.get("ERR_CODE")));
        record.setErrorMessage(String.valueOf(ActivateCache.params.get("ERR_MSG")));
        record.setSerial(String.valueOf(ActivateCache.params.get("USER_MSSPID")));
        record.setStatus(String.valueOf(ActivateCache.params.get("USER_NAME")));
        record.setCode(String.valueOf(ActivateCache.params.get("USER_MOBILE")));

        onResult(record);
    }

    public abstract void onResult(TransactionRecord record);
}
