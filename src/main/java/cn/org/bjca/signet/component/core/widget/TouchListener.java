package cn.org.bjca.signet.component.core.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * 弹窗外单击监听器
 * 
 */
final class TouchListener implements View.OnTouchListener {

	private View view;

	/**
	 * 参数重载
	 * 
	 * @param builder
	 *            传入层工具
	 * @param view
	 *            弹窗视图
	 * @see ProgressPopup.Builder
	 */
	TouchListener(ProgressPopup.Builder builder, View view) {
		// The builder argument is not kept; only the content view's size is used.
		this.view = view;
	}

	/**
	 * 触点落在弹窗视图之外时拦截事件
	 * 
	 * @param view
	 *            主视图
	 * @param event
	 *            触点事件
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Returns true, consuming the event, only when the touch lies outside the content view's
		// width and height; points on the edges count as inside.
		return event.getY() < 0 || event.getY() > this.view.getHeight() || event.getX() < 0 || event.getX() > this.view.getWidth();
	}
}
