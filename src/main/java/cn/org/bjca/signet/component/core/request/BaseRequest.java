/*
 * Base for requests run by SignetCoreApiActivity. Subclasses build the Bundle and deliver the
 * results, and launch starts the activity.
 */
package cn.org.bjca.signet.component.core.request;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;

public abstract class BaseRequest {

    public abstract Bundle buildBundle();

    public abstract void dispatchResult();
    
    private Context context = null;

    public BaseRequest(Context context) {
        this.context = context;
    }
    
    private Intent createIntent() {
        Intent intent = new Intent();
        intent.setClass(context, SignetCoreApiActivity.class);

        // buildBundle runs before the request is registered, so if a subclass throws here,
        // pendingRequest is left unchanged.
        Bundle bundle = buildBundle();

        // hand this request over to the activity that processes it
        SignetCoreApiActivity.pendingRequest = this;

        intent.putExtras(bundle);

        return intent;
    }

    public final boolean launch() {
        if (context != null) {
            Intent intent = createIntent();
            context.startActivity(intent);
        }
        // Returns true even when context is null and no activity was started.
        return true;
    }
}
