/*
 * Sends a name and card-number authentication request to the core activity and turns the session
 * result into a TokenInfo for the subclass. buildBundle supplies the intent extras. dispatchResult
 * reads SessionStore.params and passes the error code, the message and the MSSP id to onResult.
 */
package cn.org.bjca.signet.component.core.request;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.component.core.model2.TokenInfo;
import cn.org.bjca.signet.component.core.store.SessionStore;
import cn.org.bjca.signet.component.core.types.FindBackType;
import cn.org.bjca.signet.component.core.types.ProvinceCode;

public abstract class CardAuthRequest extends BaseRequest {

    private String userName;
    private String cardNumber;
    /**
     * The constructor replaces this default with its mode argument, so a null mode leaves cardType
     * null and buildBundle then throws NullPointerException on toString.
     */
    private ProvinceCode cardType = ProvinceCode.SF;
    private String enterOrg;
    private FindBackType findBackMode;
    /**
     * This class never changes it, so buildBundle always takes the 1007 branch.
     */
    private int reqCode = 1007;
    private Bundle bundle = new Bundle();

    public CardAuthRequest(Context context, String userName, String cardNumber, ProvinceCode mode) {
        super(context);
        this.userName = userName;
        this.cardNumber = cardNumber;
        this.cardType = mode;
    }

    @Override
    public final Bundle buildBundle() {
        bundle.putInt("BUNDLE_KEY_REQ_CODE", reqCode);

        if (reqCode == 1007) {
            bundle.putString("BUNDLE_KEY_USER_NAME", userName);
            bundle.putString("BUNDLE_KEY_USER_CARDNUMBER", cardNumber);
            bundle.putString("BUNDLE_KEY_CARD_TYPE", cardType.toString());
            bundle.putString("BUNDLE_KEY_ENTER_ORG", enterOrg);
        } else if (reqCode == 1011) {
            bundle.putString("BUNDLE_KEY_FINDBACK_BY_SIGNET", findBackMode.toString());
        }

        return bundle;
    }

    @Override
    public final void dispatchResult() {
        SessionStore.getInstance();

        TokenInfo info = new TokenInfo();
        info.setErrorCode(String.valueOf(SessionStore.params.get("ERR_CODE")));
        info.setErrorMessage(String.valueOf(SessionStore.params.get("ERR_MSG")));
        // The user's MSSP id goes into the token's value; a missing entry becomes the text "null".
        info.setValue(String.valueOf(SessionStore.params.get("USER_MSSPID")));

        onResult(info);
    }

    public abstract void onResult(TokenInfo info);
}
