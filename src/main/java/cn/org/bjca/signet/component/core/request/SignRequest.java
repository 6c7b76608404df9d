/*
 * Builds a signing request for the core activity and maps the stored outcome into an
 * ExtendedRequest for the subclass. buildBundle picks extras by request code, and its 1036 branch
 * also writes the item list into the shared DataStore.objectValues map. dispatchResult branches on
 * the REQ_CODE entry in that shared map, not on this object's reqCode. It takes either the offline
 * signature and certificate from DataStore, or the job id, certificate and items from
 * OfflineStore.
 */
package cn.org.bjca.signet.component.core.request;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.component.core.model.UserProfile;
import cn.org.bjca.signet.component.core.model2.DeviceInfo;
import cn.org.bjca.signet.component.core.model2.ExtendedRequest;
import cn.org.bjca.signet.component.core.store.DataStore;
import cn.org.bjca.signet.component.core.store.OfflineStore;
import cn.org.bjca.signet.component.core.types.DataMode;
import cn.org.bjca.signet.component.core.types.SignAlgorithm;
import cn.org.bjca.signet.component.core.types.UsageType;

import java.util.List;

public abstract class SignRequest extends BaseRequest {

    private String msspId;
    private String signId;
    private int reqCode;

    public SignRequest(Context context, String msspId, String signId) {
        super(context);
        this.msspId = msspId;
        this.signId = signId;
        // With 1002 the Bundle holds the request code, the MSSP id and the sign id, and none of
        // the other branches match.
        this.reqCode = 1002;
    }

    @Override
    public final Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", reqCode);
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspId);

        if (reqCode == 1002) {
            bundle.putString("BUNDLE_KEY_SIGN_ID", signId);
        }

        if (reqCode == 1036) {
            bundle.putString("BUNDLE_KEY_ADD_SIGN_ALGO", addSignAlgo.toString());
            bundle.putString("BUNDLE_KEY_ADD_SIGN_DATATYPE", addSignDatatype.toString());
            bundle.putString("BUNDLE_KEY_ADD_SIGN_TYPE", addSignType.toString());
            bundle.putString("BUNDLE_KEY_ADD_MEMO", addMemo.toString());
            // The list goes through the shared static map rather than the Bundle, so it has to be
            // read before that map is cleared.
            DataStore.objectValues.put("SIGN_DATA_LIST", signDataList);
        }

        if (reqCode == 1051) {
            bundle.putString("BUNDLE_KEY_ADD_SIGN_ALGO", addSignAlgo.toString());
            bundle.putString("BUNDLE_KEY_ADD_SIGN_DATATYPE", addSignDatatype.toString());
            bundle.putString("BUNDLE_KEY_ADD_SIGN_TYPE", addSignType.toString());
            bundle.putString("BUNDLE_KEY_OFFLINE_SIGN_TEXT", offlineSignText);
        }

        if (reqCode == 1042) {
            // For code 1042 the sign id is reused as the document id.
            bundle.putString("BUNDLE_KEY_DOCU_ID", signId);
            bundle.putString("BUNDLE_KEY_DOCU_IMAGE", docuImage);
        }

        return bundle;
    }

    @Override
    public final void dispatchResult() {

        OfflineStore.getInstance();
        ExtendedRequest request = new ExtendedRequest();

        request.setErrorCode(String.valueOf(OfflineStore.params.get("ERR_CODE")));
        request.setErrorMessage(String.valueOf(OfflineStore.params.get("ERR_MSG")));

        // REQ_CODE must be present and numeric: a missing entry becomes "null" and
        // Integer.parseInt throws NumberFormatException. An Integer 1051 becomes "1051", parses to
        // 1051 and selects the offline branch.
        if (Integer.parseInt(String.valueOf(DataStore.objectValues.get("REQ_CODE"))) == 1051) {
            DeviceInfo info = new DeviceInfo();
            info.setDeviceName(String.valueOf(DataStore.objectValues.get("OFFLINE_SIGNATURE")));
            info.setDeviceId(String.valueOf(DataStore.objectValues.get("OFFLINE_CERT")));
            request.setDetail(info);
        } else {
            request.setSessionId(String.valueOf(OfflineStore.params.get("SIGN_DATA_JOB_ID")));
            request.setToken(String.valueOf(OfflineStore.params.get("USER_CERT")));
            // This is an unchecked cast; an entry that is not a List throws ClassCastException.
            request.setItems((List) OfflineStore.params.get("SIGN_DATA_LIST"));
        }

        onResult(request);
    }

    public abstract void onResult(ExtendedRequest request);

    private List<UserProfile> signDataList;
    private SignAlgorithm addSignAlgo;
    private DataMode addSignDatatype;
    private UsageType addSignType;
    private String addMemo;

    private String docuImage;
    private String offlineSignText;
}
