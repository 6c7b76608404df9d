/*
 * Sends cancel message 2115 to the builder's handler when the popup is dismissed, but only while
 * ProgressPopup.autoDismiss is true. ClickListener clears that flag before it dismisses, so a
 * button press sends 2115 only once.
 */
package cn.org.bjca.signet.component.core.widget;

import android.os.Message;
import android.widget.PopupWindow;

/**
 * 弹窗消失监听器
 * <p>
 * <strong>弹窗消失时发送取消事件</strong>
 * </p>
 */
final class DismissListener implements PopupWindow.OnDismissListener {

	/**
	 * 弹窗构造器
	 */
	private ProgressPopup.Builder builder;

	/**
	 * 参数重载
	 * 
	 * @param builder
	 *            传入层工具
	 * @see ProgressPopup.Builder
	 */
	DismissListener(ProgressPopup.Builder builder) {
		this.builder = builder;
	}

	/**
	 * 随弹窗消失被调用
	 */
	@Override
	public final void onDismiss() {
		// build() resets the flag to true for each new popup.
		if (ProgressPopup.autoDismiss) {
			Message msg = Message.obtain();
			msg.what = 2115;
			this.builder.handler.sendMessage(msg);
		}
	}
}
