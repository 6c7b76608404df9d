/*
 * Provides a white overlay that covers the content below it and shows one of three states:
 * loading, failed or empty. init must be called first, because it builds the child views and
 * stores the three drawable resources that the other methods use. startLoading shows the fixed
 * image with a second image spinning on top of it. loadingSucceed stops the spin and hides the
 * whole view. loadingFailed and loadingEmpty both go through showState, which hides the spinning
 * image, swaps the icon and message, and attaches the reset listener only when reloading is
 * allowed.
 */
package modulebase.ui.view.loading;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载页：加载中（固定图片上旋转图片），失败（点击重新加载），没有数据
 */
public class LoadingView extends LinearLayout {
    private ImageView fixationIv;
    private ImageView tailorIv;
    private TextView msgTv;
    private int fixationRes;
    private int tailorRes;
    private int failureRes;
    private OnClickListener resetListener;

    public LoadingView(Context context) {
        super(context);
    }

    /**
     * Must run before startLoading or any other state method, since those methods dereference the
     * image and text views created here.
     */
    public void init(Activity activity, int fixationRes, int tailorRes, int failureRes) {
        this.fixationRes = fixationRes;
        this.tailorRes = tailorRes;
        this.failureRes = failureRes;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        //挡住下面的内容
        setClickable(true);

        FrameLayout imageFl = new FrameLayout(activity);
        fixationIv = new ImageView(activity);
        tailorIv = new ImageView(activity);
        // Both images sit centred in the same FrameLayout, so the tailor image is drawn over the
        // fixation image and spins in place on top of it.
        imageFl.addView(fixationIv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        imageFl.addView(tailorIv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(imageFl);

        msgTv = new TextView(activity);
        msgTv.setTextColor(0xFF999999);
        msgTv.setTextSize(14);
        msgTv.setGravity(Gravity.CENTER);
        // The top padding is 30 raw pixels, not dp, so the gap looks smaller on denser screens.
        msgTv.setPadding(0, 30, 0, 0);
        addView(msgTv);
    }

    /**
     * 失败页（和允许重新加载的空页）点击时回调
     */
    public void setOnResetLoagding(OnClickListener listener) {
        // Only stores the listener. It is attached to the view by the next showState call with
        // isReset true, so setting it while the failure page is already showing has no effect
        // until that next call.
        this.resetListener = listener;
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        // Removes any reload listener during loading. The view stays clickable from init, so taps
        // are still swallowed but do nothing.
        setOnClickListener(null);
        fixationIv.setImageResource(fixationRes);
        tailorIv.setImageResource(tailorRes);
        // Makes the spinner visible again, because showState hides it.
        tailorIv.setVisibility(VISIBLE);
        msgTv.setText("加载中...");
        // The pivot at 0.5 of the view's own size makes the image spin around its centre. One full
        // turn takes 1000 ms, repeats forever and runs at constant speed because of the linear
        // interpolator.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        tailorIv.startAnimation(rotate);
    }

    public void loadingSucceed() {
        // Stops the infinite rotation before hiding, so the animation does not keep running on a
        // gone view.
        tailorIv.clearAnimation();
        setVisibility(GONE);
    }

    public void loadingFailed() {
        // The failure state always uses failureRes and a fixed message, and is always
        // tap-to-reload.
        showState(failureRes, "加载失败，点击重新加载", true);
    }

    /**
     * @param isReset true 点击重新加载
     */
    public void loadingEmpty(int icon, String msg, boolean isReset) {
        // The icon replaces the fixation image only until the next startLoading, which restores
        // fixationRes.
        showState(icon, msg, isReset);
    }

    private void showState(int icon, String msg, boolean isReset) {
        tailorIv.clearAnimation();
        tailorIv.setVisibility(GONE);
        fixationIv.setImageResource(icon);
        msgTv.setText(msg);
        setVisibility(VISIBLE);
        // With isReset false the listener is cleared, so a tap is consumed but does nothing.
        setOnClickListener(isReset ? resetListener : null);
    }
}
