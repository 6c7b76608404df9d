/*
 * A page object for a ViewPager that builds its view lazily and reports request results. getView
 * creates the root RelativeLayout once, then calls onViewCreated and then onInitData, so
 * subclasses call setContentView from onViewCreated. When built with isShowLoading, a LoadingView
 * covers the content until loadingSucceed or loadingFailed is called. Its retry click and the
 * RefreshListener both lead to doRequest. Every loading result also stops the SwipeRefreshLayout
 * given to setLayoutRefresh. The context must be the hosting MBaseActivity, because the dialog
 * methods and the loading view cast it.
 */
package modulebase.ui.pages;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.retrofits.net.listener.ResultCallback;

import modulebase.R;
import modulebase.net.manager.MBaseManager;
import modulebase.ui.activity.App;
import modulebase.ui.activity.MBaseActivity;
import modulebase.ui.view.loading.LoadingView;
import modulebase.ui.win.dialog.DialogCallbacks;
import modulebase.util.other.ToastUtil;
import modulebase.utils.other.ActivityJumper;

/**
 * ViewPager 中的一页：布局在第一次 getView 时创建，可带加载页，处理请求回调
 */
public class MBaseViewPage implements ResultCallback, DialogCallbacks.DialogBackListener {
    protected Context context;
    protected App application;
    //是否显示加载页
    private boolean isShowLoading;
    private RelativeLayout view;
    private LoadingView loadingView;
    private SwipeRefreshLayout refreshLayout;

    public MBaseViewPage(Context context) {
        this(context, false);
    }

    /**
     * @param isShowLoading true 显示加载页，直到loadingSucceed / loadingFailed
     */
    public MBaseViewPage(Context context, boolean isShowLoading) {
        this.context = context;
        this.isShowLoading = isShowLoading;
        // Cast to App, so the application object must be that class; onBack reads the user doc and
        // resolves activity classes through it.
        application = (App) context.getApplicationContext();
    }

    public View getView() {
        // Built once per page; later calls return the same root without running the hooks again.
        // findViewById and setContentView assume this has run, because view is null before it.
        if (view == null) {
            view = new RelativeLayout(context);
            onViewCreated();
            onInitData();
        }
        return view;
    }

    /**
     * 创建布局，在子类实现
     */
    protected void onViewCreated() {
    }

    /**
     * 布局创建后初始化数据，在子类实现
     */
    public void onInitData() {
    }

    protected void setContentView(int layoutResID) {
        // Inflated against the root to get its layout params but not attached (false), because the
        // overload below adds it itself.
        setContentView(LayoutInflater.from(context).inflate(layoutResID, view, false));
    }

    protected void setContentView(View contentView) {
        // Replaces whatever was shown before, including an earlier loading view.
        view.removeAllViews();
        view.addView(contentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!isShowLoading) {
            return;
        }
        // Added after the content so it draws on top and hides the page until a result arrives; a
        // new LoadingView is made on each call.
        loadingView = new LoadingView(context);
        loadingView.init((Activity) context, R.drawable.loading_fixation, R.drawable.loading_tailor, R.drawable.loading_failure);
        loadingView.setOnResetLoagding(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingRest();
            }
        });
        view.addView(loadingView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView.startLoading();
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    /**
     * 设置下拉刷新控件，加载结束时停止刷新
     */
    protected void setLayoutRefresh(SwipeRefreshLayout layout) {
        this.refreshLayout = layout;
    }

    private void refreshComplete() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Stops the pull-to-refresh spinner first, then hides the loading view if one exists; pages
     * built without a loading view only get the refresh stop.
     */
    protected void loadingSucceed() {
        refreshComplete();
        if (loadingView != null) {
            loadingView.loadingSucceed();
        }
    }

    protected void loadingSucceed(boolean isEmpty, boolean isLoading) {
        loadingSucceed(isEmpty, R.drawable.loagding_empty, "什么都没有发现", isLoading);
    }

    protected void loadingSucceed(boolean isEmpty, String msg, boolean isLoading) {
        loadingSucceed(isEmpty, R.drawable.loagding_empty, msg, isLoading);
    }

    /**
     * @param isEmpty   true 显示空页面
     * @param isLoading true 点击空页面重新加载
     */
    protected void loadingSucceed(boolean isEmpty, int icon, String msg, boolean isLoading) {
        // A non-empty result is a plain success, and only an empty one shows the icon and message;
        // e.g. loadingSucceed(true, false) shows the default empty drawable and text with no
        // click-to-reload.
        if (!isEmpty) {
            loadingSucceed();
            return;
        }
        refreshComplete();
        if (loadingView != null) {
            loadingView.loadingEmpty(icon, msg, isLoading);
        }
    }

    protected void loadingFailed() {
        refreshComplete();
        if (loadingView != null) {
            loadingView.loadingFailed();
        }
    }

    /**
     * 重新加载
     */
    protected void loadingRest() {
        // Puts the loading view back into its loading state before the request, so a retry shows
        // progress; doRequest does nothing unless a subclass overrides it.
        if (loadingView != null) {
            loadingView.startLoading();
        }
        doRequest();
    }

    public void doRequest() {
    }

    /**
     * 页面显示时刷新数据，在子类实现
     */
    public void onDataRefresh() {
    }

    public void onResume() {
    }

    /**
     * 外部传入数据，在子类实现
     */
    public void onData(String... data) {
    }

    /**
     * 外部的操作（如选中），在子类实现
     */
    public void onOption(int index) {
    }

    public void onDestory() {
        dialogDismiss();
    }

    public void dialogShow() {
        ((MBaseActivity) context).dialogShow();
    }

    public void dialogDismiss() {
        ((MBaseActivity) context).dialogDismiss();
    }

    @Override
    public void onBack(int requestCode, Object obj, String cancelDetailMsg, String cancelMsg) {
        // On an expired login, opens the service activity when the current user doc reports
        // isServe and the main activity otherwise, passing "1"; the toast below still runs
        // afterwards.
        if (requestCode == MBaseManager.WHAT_LOGIN_EXPIRED) {
            Class<?> cls = application.getUserDoc() != null && application.getUserDoc().isServe() ? application.resolveClass("BriroLinServiceOnlineActivity") : application.resolveClass("MainActivity");
            ActivityJumper.startActivity(cls, new String[]{"1"});
        }
        //优先显示第二个参数
        if (!TextUtils.isEmpty(cancelMsg)) {
            ToastUtil.show(cancelMsg);
        } else if (!TextUtils.isEmpty(cancelDetailMsg)) {
            ToastUtil.show(cancelDetailMsg);
        }
    }

    @Override
    public void onBackProgress(int msgCode, String key, String url, long fileSize, long downedSize) {
        //下载进度接口，由子类处理
    }

    @Override
    public void onDialogBack(int dialogCode, int position, String... paths) {
        //处理dialog点击事件，在子类实现
    }

    /**
     * Pull-to-refresh handler that reruns doRequest; the spinner stops when the request result
     * calls one of the loading methods.
     */
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            doRequest();
        }
    }
}
