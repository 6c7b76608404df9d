/*
 * Tracks the user's login state across resumes, shows a shared loading dialog, turns network
 * results into toasts or an expired-session redirect, and wraps media scanning for subclasses.
 * onResume compares the application's current user record with the cached isLogin flag and
 * loginTime, then calls the onLoginNew or onLoginExit hooks. When the task's root activity stops,
 * it pushes an unread count to the application through onNetworkChanged. The popup, dialog,
 * download-progress, refresh and scan callbacks are empty hooks or forwarders for subclasses to
 * override.
 */
package modulebase.ui.activity;

import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.library.baseui.activity.BaseCompatBarActivity;
import com.library.baseui.utile.app.ReleaseManager;
import com.retrofits.net.listener.ResultCallback;

import modulebase.R;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.LogUtil;
import modulebase.common.utils.MediaScanner;
import modulebase.common.utils.PermissionManager;
import modulebase.util.other.ToastUtil;
import modulebase.db.entity.NewMsg;
import modulebase.db.message.MessageManager;
import modulebase.net.config.EnvironmentUtil;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.user.Doc;
import modulebase.ui.view.loading.LoadingView;
import modulebase.ui.win.dialog.DialogCallbacks;
import modulebase.ui.win.dialog.NotOpenedDialog;
import modulebase.ui.win.dialog.LoadingDialog;
import modulebase.ui.popup.BasePopupWindow;

public class MBaseActivity extends BaseCompatBarActivity implements ResultCallback, DialogCallbacks.DialogBackListener, BasePopupWindow.OnPopupBackListener {
    /**
     * Set to this in contentView, so inner classes and subclasses can reach the activity.
     */
    protected MBaseActivity activity;
    public App application;
    /**
     * Compared in onResume with the user record's loginTime, so a new login is detected even while
     * isLogin is already true.
     */
    private String loginTime;//最后一次进入app的时间
    protected boolean isLogin;//是否已经登陆

    @Override
    protected void contentView(RelativeLayout contentView) {
        super.contentView(contentView);
        activity = this;
        // The cast fails at runtime unless the application object is an App.
        application = (App) getApplication();
        LogUtil.log("------",getLocalClassName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: isLogin false and loginTime "A" sets the flag, caches "A" and calls onLoginNew.
        // A later resume with "B" calls onLoginNew again. "A" again, or an empty value, does
        // nothing. A null record after login calls onLoginExit.
        Doc doc = application.getUserDoc();
        if (isLogin && doc == null) {
            isLogin = false;
            onLoginExit();
        } else if (doc != null) {
            if (!isLogin) {
                isLogin = true;
                loginTime = doc.loginTime;
                onLoginNew();
                // Returns so the timestamp check below does not compare the value it just cached.
                return;
            }
            String loginTimeNew = doc.loginTime;
            if (!TextUtils.isEmpty(loginTimeNew) && !loginTimeNew.equals(loginTime)) {
                isLogin = true;
                loginTime = loginTimeNew;
                onLoginNew();
            }
        }
    }

    @Override
    protected void onStop() {
        // Only the task's root activity resets the badge, so stopping an activity higher in the
        // stack leaves it alone.
        if (isTaskRoot()) {
            setBadgeReset();
        }
        super.onStop();
    }

    /**
     * 清除角标
     */
    private void setBadgeReset() {
        // The value passed on is 0 when logged out or when there is no user record, and envType
        // for a record where isServe() is true. Otherwise it is the sum of five unread counters
        // from the latest message record, e.g. 2+0+3+1+0 = 6.
        if (!isLogin) {
            application.onNetworkChanged(0);
        } else {
            Doc doc = application.getUserDoc();
            if (doc == null) {
                application.onNetworkChanged(0);
                return;
            } else if (doc.isServe()) {
                application.onNetworkChanged(application.envType);
            } else {
                NewMsg newMsg = MessageManager.getLatest();
                int systemNum = newMsg.getPicConsultUnread();
                int docPageNum = newMsg.getTeamUnread();
                int chatNum = newMsg.getChatUnread();
                int bodyCloudNum = newMsg.getVideoConsultUnread();
                int pushNum = newMsg.getCountOne();
                application.onNetworkChanged(systemNum + docPageNum + chatNum + bodyCloudNum + pushNum);
            }
        }
    }

    /**
     * 当登陆时，改变其标记
     */
    protected void onLoginNew() {
    }

    /**
     * Called when onResume sees that the user record has disappeared, and from onLoginOut.
     */
    protected void onLoginExit() {
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the window goes away, so it is not left attached
        // to a destroyed activity.
        dialogDismiss();
        ReleaseManager.getInstance().release();
        ReleaseManager.getInstance().clear();
        super.onDestroy();
    }

    /**
     * Clears the flag and both user stores before the hook. The next onResume then sees isLogin
     * false with no record and does not call onLoginExit a second time.
     */
    protected void onLoginOut() {
        isLogin = false;
        application.setUserDoc(null);
        EnvironmentUtil.setUserInfo(null);
        onLoginExit();
    }

    @Override
    protected int[] getLoadingImg() {
        // Order matters: loadingInit passes entries 0, 1 and 2 to LoadingView.init, so an override
        // must return at least three drawables.
        return new int[]{R.drawable.loading_fixation, R.drawable.loading_tailor, R.drawable.loading_failure};
    }

    /**
     * 显示键盘
     */
    public void showKeyBoard(EditText edit) {
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        //请求焦点
        edit.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Created on the first dialogShow and reused after that. Until then dialogDismiss does
     * nothing.
     */
    private LoadingDialog dialog;
    private NotOpenedDialog dialogNotOpened;

    /**
     * 加载对话框
     */
    public void dialogShow() {
        if (dialog == null)
            dialog = new LoadingDialog(this);
        // An already visible dialog is not shown again, so repeated calls do not stack.
        if (dialog.isShowing())
            return;
        dialog.show();
    }

    /**
     * 加载对话框关闭
     */
    public void dialogDismiss() {
        if (dialog == null)
            return;
        dialog.dismiss();
    }

    /**
     * 当前模块暂未开通
     */
    public void functionNotOpened() {
        if (dialogNotOpened == null)
            dialogNotOpened = new NotOpenedDialog(this);
        dialogNotOpened.show();
    }

    @Override
    public void onPopupBack(int code, int position, Object obj) {
        //处理popupmenu点击事件，在子类实现
    }

    @Override
    public void onDialogBack(int dialogCode, int position, String... paths) {
        //处理dialog点击事件，在子类实现
    }

    @Override
    public void onBack(int requestCode, Object obj, String cancelDetailMsg, String cancelMsg) {
        // On a login-expired result, opens a screen resolved by class name, picked by whether the
        // current user record isServe(), and passes "1". The toast below is shown for every
        // result.
        if (requestCode == MBaseManager.WHAT_LOGIN_EXPIRED) {
            Class<?> cls = application.getUserDoc() != null && application.getUserDoc().isServe() ? application.resolveClass("BriroLinServiceOnlineActivity") : application.resolveClass("MainActivity");
            ActivityJumper.startActivity(cls, new String[]{"1"});
        }
        showToast(cancelDetailMsg, cancelMsg);//显示提示信息
    }

    @Override
    public void onBackProgress(int msgCode, String key, String url, long fileSize, long downedSize) {
        //下载进度接口，由子类处理
    }
    /**
     * 提示信息，优先显示第二个参数
     */
    private void showToast(String cancelDetailMsg, String cancelMsg) {
        // cancelMsg wins over cancelDetailMsg. When both are empty, nothing is shown.
        if (!TextUtils.isEmpty(cancelMsg)) {
            ToastUtil.show(cancelMsg);
        } else if (!TextUtils.isEmpty(cancelDetailMsg)) {
            ToastUtil.show(cancelDetailMsg);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after super, so PermissionManager gets every result that reaches this activity.
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void loadingInit(RelativeLayout layTop) {
        //初始加载页面控件
        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Placed below the bar when one exists; otherwise the loading view fills layTop.
        if (barView != null) {
            lay.addRule(RelativeLayout.BELOW, barView.getId());
        }
        int[] loadingRes = getLoadingImg();
        LoadingView loadingView = new LoadingView(this);
        loadingView.init(this, loadingRes[0], loadingRes[1], loadingRes[2]);
        this.loadingView = loadingView;
        this.loadingView.setLayoutParams(lay);
        layTop.addView(this.loadingView);
        this.loadingView.setOnResetLoagding(new BaseCompatBarActivity.ResetLoadingListener());
        this.loadingView.startLoading();
    }

    /**
     * 设置下拉刷新控件的下拉刷新处理事件
     */
    protected void setLayoutRefresh(SwipeRefreshLayout layout) {
    }

    /**
     * A swipe-to-refresh gesture reruns doRequest.
     */
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            doRequest();
        }
    }

    protected void loadingSucceed(boolean isError, boolean isLoading) {
        // Uses the default empty-state image and the text "nothing found".
        loadingSucceed(isError, R.drawable.loagding_empty, "什么都没有发现", isLoading);
    }

    private MediaScanner mediaScanner;

    /**
     * 刷新相册
     *
     * @param paths 刷新相册的路径
     */
    protected void onScanFile(String... paths) {
        // The scanner is built on first use, with a callback that forwards each file to
        // onScanPathCompleted and the end of a scan to onScanPathFinish.
        if (mediaScanner == null) {
            mediaScanner = new MediaScanner(this);
            mediaScanner.setCallback(new ScanCallback());
        }
        mediaScanner.scan(paths);
    }

    protected void onScanPathFinish() {
        //刷新完成

    }

    protected void onScanPathCompleted(String path, Uri uri, int scanType) {
        //刷新完成单项反馈

    }

    /**
     * 停止媒体扫描
     */
    protected void onScanStop() {
        // Does nothing if no scan was ever started.
        if (mediaScanner == null)
            return;
        mediaScanner.stop();
    }

    class ScanCallback implements MediaScanner.MediaScanCallback {

        @Override
        public void onScanCompleted(String path, Uri uri, int type) {
            onScanPathCompleted(path, uri, type);
        }

        @Override
        public void onScanFinish() {
            onScanPathFinish();
        }
    }

}
