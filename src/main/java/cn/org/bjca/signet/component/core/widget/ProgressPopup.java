package cn.org.bjca.signet.component.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.org.bjca.signet.component.core.crypto.LayoutBuilder;

import java.io.IOException;

/**
 * 
 * 轻量级弹窗
 * 
 */
public final class ProgressPopup extends PopupWindow {

	/**
	 * 为真时弹窗消失会发送取消事件<br>
	 */
	public static boolean autoDismiss = true;

	/**
	 * 参数重载<br>
	 * 
	 * @param context
	 *            需要上下文
	 */
	public ProgressPopup(Context context) {
		// Only the Builder creates instances.
		super(context);
	}

	/**
	 * 
	 * 构造器工具类
	 */
	@SuppressLint("NewApi")
	public static class Builder {

		/**
		 * 上下文
		 */
		@SuppressWarnings("unused")
		private Context context;

		/**
		 * 标题
		 */
		@SuppressWarnings("unused")
		private String title;

		/**
		 * 内容
		 */
		@SuppressWarnings("unused")
		private String message;

		/**
		 * 图标
		 */
		@SuppressWarnings("unused")
		private Drawable icon;

		/**
		 * 指纹Button
		 */
		@SuppressWarnings("unused")
		private Button button;

		/**
		 * 默认指纹TextView
		 */
		@SuppressWarnings("unused")
		private TextView titleView;

		/**
		 * 默认指纹信息TextView
		 */
		@SuppressWarnings("unused")
		private TextView messageView;

		/**
		 * 认证图标ImageView
		 */
		@SuppressWarnings("unused")
		private ImageView iconView;

		/**
		 * 由调用方传入的上下文句柄<br>
		 */
		@SuppressWarnings("unused")
		Handler handler;

		/**
		 * 默认构造器
		 */
		private Builder() {
			// This leaves context and handler null, and build() and the cancel messages need both,
			// so it stays private: callers use the two-argument constructor.
			super();
		}

		/**
		 * 
		 * @param context
		 *            上下文
		 * @param handler
		 *            接收取消事件的句柄
		 */
		public Builder(Context context, Handler handler) {
			super();
			this.context = context;
			this.handler = handler;
		}

		/**
		 * 初始化图标<br>
		 * 
		 * @param icon
		 *            指定绘图对象
		 * @return 重载参数
		 */
		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		public Builder setIcon(Drawable icon) {
			this.icon = icon;
			// iconView is assigned only in build(); before that, build() applies the stored icon.
			if (this.iconView != null) {
				this.iconView.setBackground(this.icon);
			}
			return this;
		}

		/**
		 * 指定标题<br>
		 * 
		 * @param title
		 *            标题的内容
		 * @return 重载参数
		 */
		public Builder setTitle(String title) {
			this.title = title;
			// titleView is assigned only in build(); before that, build() applies the stored title.
			if (this.titleView != null) {
				this.titleView.setText(title);
			}
			return this;
		}

		/**
		 * 自定义信息<br>
		 * 
		 * @param message
		 *            信息的内容
		 * @return 重载参数
		 */
		public Builder setMessage(String message) {
			this.message = message;
			// messageView is assigned only in build(); before that, build() applies the stored message.
			if (this.messageView != null) {
				this.messageView.setText(message);
			}
			return this;
		}

		/**
		 * 
		 * 创建弹窗
		 * 
		 * @return 自定义弹窗
		 */
		public ProgressPopup build() {
			ProgressPopup pw = new ProgressPopup(this.context);
			// The shared flag is reset so that dismissing this popup sends the cancel event unless
			// the button cleared it.
			autoDismiss = true;
			View view = LayoutBuilder.createFingerprintView(this.context);

			pw.setContentView(view);
			// Every dismissal goes through DismissListener, which decides on the cancel event from
			// autoDismiss.
			pw.setOnDismissListener(new DismissListener(this));

			pw.setFocusable(true);
			// The interceptor consumes touches that fall outside the content view.
			pw.setTouchInterceptor(new TouchListener(this, view));

			AssetManager am = this.context.getAssets();
			try {
				am.open("MsspClient/icons/btn_back.png").close();
			} catch (IOException e) {
			}
			Drawable d = Drawable.createFromStream(null, null);
			pw.setBackgroundDrawable(null);
			pw.showAtLocation(view, Gravity.CENTER, 0, 0);
			pw.showAsDropDown(view);

			@SuppressWarnings("unused")
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			@SuppressWarnings("unused")
			int height = wm.getDefaultDisplay().getHeight();
			@SuppressWarnings("unused")
			int width = wm.getDefaultDisplay().getWidth();

			// The view fields are assigned only from here, after the popup is shown, so the
			// setters above work from this point on.
			this.titleView = (TextView) view.findViewById(1610612737);
			this.titleView.setText(this.title);

			this.messageView = (TextView) view.findViewById(1610612740);
			this.messageView.setText(this.message);

			this.button = (Button) view.findViewById(1610612741);

			this.button.setOnClickListener(new ClickListener(this, pw));

			this.iconView = (ImageView) view.findViewById(1610612738);
			this.iconView.setBackground(this.icon);

			return pw;
		}
	}
}
