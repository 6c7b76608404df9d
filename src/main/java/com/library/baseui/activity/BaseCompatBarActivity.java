/*
 * Base activity that wraps each screen's layout in a RelativeLayout: an optional title bar on top,
 * the content below it and an optional loading page over the content. Every setContentView
 * overload ends in setContentView(View, int, boolean), which builds the tree and then calls
 * contentView and initView in that order. Subclasses supply loadingInit and getLoadingImg.
 * loadingSucceed, loadingFailed and loadingRest drive the loading page and do nothing if none was
 * created. ResetLoadingListener restarts loading and calls doRequest.
 */
package com.library.baseui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import modulebase.ui.view.loading.LoadingView;

/**
 * 带标题栏和加载页的activity
 * 页面结构：标题栏（可无）在上，内容在标题栏下方，加载页盖在内容上
 */
public abstract class BaseCompatBarActivity extends BaseCompatActivity implements View.OnClickListener {
    //标题栏
    protected View barView;
    //加载页
    protected LoadingView loadingView;

    @Override
    public void setContentView(int layoutResID) {
        // Plain layouts get no bar and no loading page.
        setContentView(layoutResID, 0, false);
    }

    /**
     * @param showLoading true 显示加载页，直到loadingSucceed / loadingFailed
     */
    public void setContentView(int layoutResID, boolean showLoading) {
        setContentView(layoutResID, 0, showLoading);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, 0, false);
    }

    public void setContentView(View view, boolean showLoading) {
        setContentView(view, 0, showLoading);
    }

    /**
     * @param barLayoutId 标题栏布局，0 为没有标题栏
     */
    public void setContentView(int layoutResID, int barLayoutId, boolean showLoading) {
        RelativeLayout layTop = new RelativeLayout(this);
        // Inflated against a parent so the layout's root params are resolved, but not attached;
        // the next overload adds it.
        View view = LayoutInflater.from(this).inflate(layoutResID, layTop, false);
        setContentView(view, barLayoutId, showLoading);
    }

    public void setContentView(View view, int barLayoutId, boolean showLoading) {
        RelativeLayout layTop = new RelativeLayout(this);
        // Reset on each call so a bar from an earlier call is not kept after a layout without one.
        barView = null;
        if (barLayoutId != 0) {
            barView = LayoutInflater.from(this).inflate(barLayoutId, layTop, false);
            // The content is placed BELOW the bar by id, so a bar without an id gets a generated
            // one.
            if (barView.getId() == View.NO_ID) {
                barView.setId(View.generateViewId());
            }
            layTop.addView(barView);
        }
        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (barView != null) {
            // Without a bar the content fills the whole layout.
            lay.addRule(RelativeLayout.BELOW, barView.getId());
        }
        layTop.addView(view, lay);
        if (showLoading) {
            // loadingInit adds its view after the content, so a RelativeLayout draws it on top.
            loadingInit(layTop);
        }
        contentView(layTop);
        // initView runs only after the whole tree is set as content, so subclasses can find bar
        // views in it.
        initView();
    }

    /**
     * 把整个页面设为activity的内容
     */
    protected void contentView(RelativeLayout contentView) {
        // Subclasses overriding this receive the finished layout before it becomes the activity's
        // content.
        super.setContentView(contentView);
    }

    /**
     * 内容设置完成后查找标题栏控件
     */
    protected void initView() {
    }

    /**
     * 创建加载页，加到layTop中并赋给loadingView
     */
    protected abstract void loadingInit(RelativeLayout layTop);

    /**
     * 加载页图片：{固定部分，旋转部分，失败}
     */
    protected abstract int[] getLoadingImg();

    /**
     * 隐藏标题栏
     */
    protected void barViewGone() {
        if (barView != null) {
            barView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载成功，隐藏加载页
     */
    protected void loadingSucceed() {
        if (loadingView != null) {
            loadingView.loadingSucceed();
        }
    }

    /**
     * 加载成功
     *
     * @param isEmpty   true 没有数据：显示图片和文字
     * @param icon      没有数据时的图片
     * @param msg       没有数据时的文字
     * @param isLoading true 点击空页面重新加载
     */
    protected void loadingSucceed(boolean isEmpty, int icon, String msg, boolean isLoading) {
        // With no loading page there is nothing to update, empty or not.
        if (loadingView == null) {
            return;
        }
        if (!isEmpty) {
            loadingView.loadingSucceed();
            return;
        }
        // For example, isEmpty true with isLoading false keeps the empty image and text, and
        // tapping them does not reload.
        loadingView.loadingEmpty(icon, msg, isLoading);
    }

    /**
     * 加载失败，点击加载页重新加载
     */
    protected void loadingFailed() {
        if (loadingView != null) {
            loadingView.loadingFailed();
        }
    }

    /**
     * 重新显示加载中
     */
    protected void loadingRest() {
        if (loadingView != null) {
            // Returns the page to its loading state, as used before a retry.
            loadingView.startLoading();
        }
    }

    /**
     * 请求数据，由子类实现
     */
    protected void doRequest() {
    }

    /**
     * 标题栏返回
     */
    protected void onBackBar() {
        // Behaves like the system back key, so subclasses overriding onBackPressed also change the
        // bar's back.
        onBackPressed();
    }

    /**
     * 标题栏右侧按钮
     */
    protected void option() {
    }

    @Override
    public void onClick(View v) {
        // Routes each click registered with this activity to onClick(int) by view id, so
        // subclasses switch on ids.
        onClick(v.getId());
    }

    /**
     * 点击事件，由子类处理
     */
    protected void onClick(int id) {
    }

    /**
     * 加载页点击：重新加载
     */
    public class ResetLoadingListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The loading state is shown again before the new request, so a retry starts from the
            // spinner rather than the failure page.
            loadingRest();
            doRequest();
        }
    }
}
