/*
 * Downloads an app update through a bound download service, then hands the APK to the system
 * installer. onCreate reads the URL, version label and message from extras arg0 to arg2 and starts
 * the service right away. The service connection attaches a progress callback that drives the bar
 * and the text. At 100 percent, onDownloadComplete checks on Android O and later whether the app
 * may request package installs. If not, a dialog leads to the unknown-sources settings, and their
 * result re-checks and either installs or shows the dialog again. sysDownBean holds the finished
 * task across these steps.
 */
package modulebase.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.retrofits.downsys.DownloadManager;
import com.retrofits.downsys.DownloadTask;

import java.io.File;

import modulebase.R;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.LogUtil;
import modulebase.service.DownloadServise;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.dialog.HintDialog;

public class MBaseAppUpdateActivity extends MBaseNormalBar {
    /**
     * Also opened by onClick, which opens it for any click id it receives.
     */
    private String url;

    private TextView updateProgressTv;
    private ProgressBar updatePb;
    private DownloadServiceConnection conn;
    private HintDialog dialogHint;
    private DownloadTask sysDownBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_app_update);
        setBarBack();
        setBarColor();
        setBarTvText(1, "更新下载");
        url = getStringExtra("arg0");
        String versions = getStringExtra("arg1");
        String updateMsg = getStringExtra("arg2");
        TextView updateVersionsTv = (TextView) findViewById(R.id.update_versions_tv);
        updatePb = (ProgressBar) findViewById(R.id.update_pb);
        TextView updateMsgTv = (TextView) findViewById(R.id.update_msg_tv);
        updateProgressTv = (TextView) findViewById(R.id.update_progress_tv);
        findViewById(R.id.update_other_tv).setOnClickListener(this);
        updateVersionsTv.setText("新版本：" + versions);
        updateMsgTv.setText(updateMsg);
        updatePb.setMax(100);
        // Starts at 1 of 100, so the bar shows a sliver before the first progress report.
        updatePb.setProgress(1);
        onUpdate();
    }

    @Override
    protected void onClick(int v) {
        ActivityJumper.openUrl(url);
    }

    private void onUpdate() {
        conn = new DownloadServiceConnection();
        String appName = getString(R.string.app_name);
        DownloadServise.start(this, conn, url, appName);
    }

    private void test() {
        DownloadTask bean = new DownloadTask();
        bean.savePath = "/storage/emulated/0/Download/SYS_n9Za35M_GzJws.apk";
        onDownloadComplete(bean);
    }

    /**
     * 下载完成后进行
     *
     * @param sysDownBean 下载完成的任务
     */
    private void onDownloadComplete(DownloadTask sysDownBean) {
        // Kept so onInstall can read savePath after the permission round trip through settings.
        this.sysDownBean = sysDownBean;
        // Before O there is no per-app install permission to check, so install proceeds at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            onInstall();
        } else {
            boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!hasInstallPermission) {
                onDialog();
            } else {
                onInstall();
            }
        }
    }

    private void onDialog() {
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.setGravity(Gravity.CENTER);
        }
        dialogHint.setTitleMsg("提示", "需要您授权，才能安装");
        dialogHint.setBtnsText("取消", "去授权");
        dialogHint.setCancelable(false);
        dialogHint.show();
    }

    @Override
    public void onDialogBack(int dialogCode, int position, String... paths) {
        dialogHint.dismiss();
        // Position 1 finishes the screen and position 2 opens the unknown-sources settings; any
        // other position only dismisses.
        if (position == 1) finish();
        else if (position == 2) settingUnknownInstall();
    }

    private void onInstall() {
        //安装
        String apkFilePath = sysDownBean.savePath;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri parse;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            parse = FileProvider.getUriForFile(getApplicationContext(), this.getPackageName(),
                    new File(apkFilePath));
            intent.setDataAndType(parse, "application/vnd.android.package-archive");
        } else {
            parse = Uri.parse("file://" + apkFilePath);
            intent.setDataAndType(parse, "application/vnd.android.package-archive");
        }
        LogUtil.log("安装", parse.toString());
        startActivity(intent);
        sysDownBean = null;
    }

    private void settingUnknownInstall() {
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Reached only through the dialog shown on O and later, where this check is
                // available.
                if (getPackageManager().canRequestPackageInstalls()) {
                    onInstall();
                    LogUtil.log("--->去安装应用");
                } else {
                    onDialog();
                    LogUtil.log("--->授权失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds on destroy so the connection is not left pointing at a dead activity.
        DownloadServise.unbind(this, conn);
        super.onDestroy();
    }

    class DownloadServiceConnection implements ServiceConnection {
        private DownloadServise service;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Casting to LocalBinder works only because the service runs in this process.
            this.service = ((DownloadServise.LocalBinder) service).getService();
            this.service.setProgressListener(new DownloadProgressCallback());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    class DownloadProgressCallback implements DownloadManager.DownloadProgressListener {

        @Override
        public void onProgress(DownloadTask task, float progress, int state) {
            // The float is truncated, so 99.9 shows as 99 and does not trigger completion.
            int updateProgress = (int) progress;
            LogUtil.log("进度:" + updateProgress + " progress:" + progress);
            updatePb.setProgress(updateProgress);
            updateProgressTv.setText(updateProgress + "/100");
            // While the permission dialog is pending, sysDownBean is non-null, so further 100
            // reports do not start completion again.
            if (updateProgress == 100 && sysDownBean == null) onDownloadComplete(task);
        }
    }
}
