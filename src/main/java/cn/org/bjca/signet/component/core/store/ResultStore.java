/*
 * Assembles an AuthInfo result from values that tasks left in DataStore's shared objectValues map,
 * so buildResult must run after the task that filled them. Missing keys become the text "null",
 * because String.valueOf turns a null reference into that string.
 */
package cn.org.bjca.signet.component.core.store;

import cn.org.bjca.signet.component.core.model.UserProfile;
import cn.org.bjca.signet.component.core.model2.AuthInfo;
import cn.org.bjca.signet.component.core.model2.DeviceInfo;

import java.util.List;

public class ResultStore extends DataStore {

    private static ResultStore instance;

    private ResultStore() {
    }

    public static ResultStore getInstance() {
        if (null == instance) {
            synchronized (ResultStore.class) {
                instance = new ResultStore();
            }
        }
        return instance;
    }

    public final AuthInfo buildResult(){
        AuthInfo result = new AuthInfo();
        result.setErrorCode(String.valueOf(objectValues.get("ERR_CODE")));
        result.setErrorMessage(String.valueOf(objectValues.get("ERR_MSG")));
        // A missing REQ_CODE counts as 0; a present value must be a decimal integer string, or
        // parseInt throws NumberFormatException.
        int reqCode = DataStore.objectValues.get("REQ_CODE")==null?0: Integer.parseInt(String.valueOf(DataStore.objectValues.get("REQ_CODE")));
        // Code 1051 fills device details from the offline entries. Any other code fills the token,
        // items and session id, for example from the USER_CERT and SIGN_DATA_LIST values that
        // SignDocTask stores.
        if(reqCode == 1051){
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceName(String.valueOf(DataStore.objectValues.get("OFFLINE_SIGNATURE")));
            deviceInfo.setDeviceId(String.valueOf(DataStore.objectValues.get("OFFLINE_CERT")));
            result.setDetail(deviceInfo);
        }else {
            result.setToken(String.valueOf(objectValues.get("USER_CERT")));
            result.setItems((List<UserProfile>) objectValues.get("SIGN_DATA_LIST"));
            result.setSessionId(String.valueOf(objectValues.get("SIGN_DATA_JOB_ID")));
        }
        result.setAccount(String.valueOf(objectValues.get("USER_PIN")));

        return result;
    }
}
