/*
 * Shows an activation reply's result message on screen from the UI thread. ActiveDeviceTask hands
 * it to runOnUiThread for one rejected result code, and run reads that task's package-private
 * context and handler, passing the ERROR loading kind.
 */
package cn.org.bjca.signet.component.core.task;

import cn.org.bjca.signet.component.core.bean.ActiveDeviceResponse;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;

final class ActiveDeviceCallback implements Runnable {
    private ActiveDeviceTask outer;
    private ActiveDeviceResponse result;

    ActiveDeviceCallback(ActiveDeviceTask outer, ActiveDeviceResponse result) {
        this.outer = outer;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ContextHolder.showMessage(this.outer.context, this.result.getResultMessage(), this.outer.handler, ContextHolder.LoadingKind.ERROR);
    }
}
