package cn.org.bjca.signet.component.core.widget;

import android.os.Message;
import android.view.View;

/**
 * 弹窗点击监听器
 * <p>
 * <strong>手动点击关闭时发送取消事件</strong>
 * </p>
 */
final class ClickListener implements View.OnClickListener {

	/**
	 * 弹窗构造器
	 */
	private ProgressPopup.Builder builder;

	/**
	 * 弹窗对象，作用于销毁对象
	 */
	private ProgressPopup dialog;

	/**
	 * 参数重载
	 * 
	 * @param builder
	 *            传入层工具
	 * @param dialog
	 *            弹窗对象
	 * @see ProgressPopup.Builder
	 * @see ProgressPopup
	 */
	ClickListener(ProgressPopup.Builder builder, ProgressPopup dialog) {

		this.builder = builder;
		this.dialog = dialog;
	}

	/**
	 * 用户点击监听
	 * <p>
	 * <strong>对指纹弹窗取消按钮有效</strong>
	 * </p>
	 * 
	 * @param view
	 *            弹窗视图
	 */
	@Override
	public final void onClick(View view) {
		// The flag is cleared before dismiss() so DismissListener stays silent, and this method
		// sends the one 2115 itself. The flag stays false until the next build().
		ProgressPopup.autoDismiss = false;
		this.dialog.dismiss();
		Message msg = Message.obtain();
		msg.what = 2115;
		this.builder.handler.sendMessage(msg);
	}
}
