package cn.org.bjca.signet.component.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.org.bjca.signet.component.core.config.CoreConfig;

/**
 * 
 * 包含WebView的全屏容器
 * 
 */
@SuppressWarnings("deprecation")
public final class WebViewContainer extends LinearLayout {

	/**
	 * 参数重载
	 * 
	 * @param context
	 *            应用上下文
	 * @param type
	 *            页面请求类型，动态判定是否显示半透明背景
	 */
	public WebViewContainer(Context context, int type) {
		super(context);

		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(linearLayoutParams);
		// One of two background colors is chosen by whether the request type is in
		// networkErrorCodes.
		this.setBackgroundColor(CoreConfig.networkErrorCodes.contains(type) ? 2130706432 : 16777216);

		WebView wv = new WebView(context);
		linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		wv.setLayoutParams(linearLayoutParams);
		// This is the same membership test as above. For these types the
		// WebView is transparent so the container background shows through.
		if (CoreConfig.networkErrorCodes.contains(type)) {

			wv.setBackgroundColor(Color.TRANSPARENT);
		}
		this.addView(wv);
	}

}
