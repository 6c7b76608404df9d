/*
 * Adapts a card authentication request to an app callback. When the request reports its token
 * info, the owning SignetClient reshapes and vets it, and a rejection overrides the result code.
 * The name, remark and value are then packed into a CallbackResult for the caller's Context.
 */
package cn.org.bjca.signet.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.model2.TokenInfo;
import cn.org.bjca.signet.component.core.request.CardAuthRequest;
import cn.org.bjca.signet.component.core.types.ProvinceCode;

final class ResultDispatcher extends CardAuthRequest {

    private SignetClient owner;
    /**
     * Kept apart from the Context given to the superclass; the cast in onResult throws
     * ClassCastException if this Context lacks ResultCallback.
     */
    private Context callback;

    ResultDispatcher(SignetClient owner, Context context, String userName, String cardNumber, ProvinceCode provinceCode, Context callback) {
        super(context, userName, cardNumber, provinceCode);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onResult(TokenInfo tokenInfo) {
        boolean rejected;

        tokenInfo = this.owner.processResult(tokenInfo);
        rejected = this.owner.isRejected(tokenInfo);

        if (rejected) {
            // The token's name field serves as the result code, so a rejection replaces whatever
            // code came back with E0004 before it is copied below.
            tokenInfo.setName("E0004");
        }
        CallbackResult result = new CallbackResult();
        result.setCode(tokenInfo.getName());
        result.setRemark(tokenInfo.getRemark());
        result.setValue(tokenInfo.getValue());
        // 调用方传入的 Context 同时实现了 ResultCallback
        ((ResultCallback) callback).deliverResult(result);
    }
}
