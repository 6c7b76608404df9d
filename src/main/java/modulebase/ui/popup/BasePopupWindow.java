/*
 * Base for popups: both constructors call setupViews, where a subclass supplies content through
 * setContentLayout or setContent. initView makes that content the window's view with full width,
 * wrapped height, a transparent background, focus and the popup animation. The show methods dim
 * the host activity's window to half alpha unless dimming was turned off, and onDismiss puts alpha
 * back to 1. Subclasses report choices through OnPopupBackListener as a topic, an index and a
 * value.
 */
package modulebase.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import modulebase.R;

public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    protected OnPopupBackListener listener;
    protected Activity activity;
    /**
     * Read by setWindowAlpha; when false, showing and dismissing leave the activity window
     * untouched.
     */
    private boolean dimBackground=true;
    /**
     * Set by initView; findView searches it, so setContent or setContentLayout must run before any
     * findView call.
     */
    private View contentView;

    protected abstract void setupViews();

    public BasePopupWindow(Activity context) {
        activity = context;
        // setupViews runs inside this super constructor, before a subclass's field initializers
        // and constructor body, so it cannot rely on them.
        setupViews();
    }

    public BasePopupWindow(Activity context, boolean dimBg) {
        activity = context;
        dimBackground = dimBg;
        setupViews();
    }

    protected void setContentLayout(int layoutRes) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no parent the root's own layout parameters are not applied, so the window size
        // comes from setDefaultSize.
        View contentView = inflater.inflate(layoutRes, null);
        setContent(contentView);
    }

    protected void setContent(View contentView) {
        initView(contentView);
    }

    private void initView(View contentView) {
        this.contentView = contentView;
        setContentView(contentView);

        setDefaultSize();
        applyAnimationStyle();

        setFocusable(true);
        // Colour 0 is fully transparent, so only the layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(0));

        // Registers this class so every dismissal, however triggered, ends in onDismiss and
        // restores the activity alpha.
        setOnDismissListener(this);
    }

    protected void setDefaultSize() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void applyAnimationStyle() {
        setAnimationStyle(R.style.PopupAnimation);
    }

    protected View findView(int id) {
        return contentView.findViewById(id);
    }

	public void showDropDown(View anchor) {
        showAsDropDown(anchor);
        // Unlike showAtGravity, the drop-down variants do not call onShown.
        setWindowAlpha(activity, 0.5f);
    }

    public void showDropDownWithOffset(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff);
        setWindowAlpha(activity, 0.5f);
    }

    public void showAtGravity(View parent, int gravity) {
        showAtLocation(parent, gravity, 0, 0);
        setWindowAlpha(activity, 0.5f);
        onShown();
    }

    public void showInActivity(int gravity) {
        // The content frame serves only as the parent for placement; zero offsets leave the
        // position to gravity alone.
        View rootView = activity.findViewById(android.R.id.content);
        showAtGravity(rootView, gravity);
    }

    protected void onShown() {

    }

    private void setWindowAlpha(Activity activity, float alpha) {
        if (!dimBackground) return;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha changes the opacity of the whole activity window: 0.5 while shown, 1 after
        // dismissal.
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24+ limit the height to the space below the anchor
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Example: a 1920 px tall display and an anchor whose visible bottom is at 300 px give
            // a height of 1620 px; this height stays set for later shows.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Empty default so subclasses that implement View.OnClickListener can call super.onClick.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDismiss() {
        setWindowAlpha(activity, 1f);
    }

    public void setListener(OnPopupBackListener pBackListener) {
        this.listener = pBackListener;
    }

    public interface OnPopupBackListener {
        /**
         * ActionSheetPopup, for instance, passes topic 1, the option's index and a null value.
         */
        void onPopupBack(int topic, int index, Object value);
    }

}
