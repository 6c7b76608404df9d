/*
 * Runnable that CertSyncTask posts to the UI thread; it shows the server's result message through
 * ContextHolder, using the owner task's context and handler with the default loading kind.
 */
package cn.org.bjca.signet.component.core.task;

import cn.org.bjca.signet.component.core.bean.PropertyReply;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;

final class UiErrorTask implements Runnable {

	private CertSyncTask owner;
	private PropertyReply result;

	UiErrorTask(CertSyncTask owner, PropertyReply r) {
		this.owner = owner;
		this.result = r;
	}

	@Override
	public final void run() {
		ContextHolder.showMessage(owner.context, result.getResultMessage(), owner.handler, ContextHolder.LoadingKind.DEFAULT);
	}

}
