/*
 * Exercises the shared base screens: the web page in its URL and HTML modes, the barcode page, the
 * payment base class through a small subclass, and the app update page. The update page downloads
 * a package that the test first uploads. The server is started and login done only in the update
 * test, the one that needs them. Screens open through AppRunner with a "bean" or argN extras and
 * are checked through Robolectric shadows of WebView, toasts and dialogs.
 */
package modulebase.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import modulebase.R;
import modulebase.net.manager.upload.UploadingManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.service.DownloadServise;
import modulebase.ui.activity.MBaseAppUpdateActivity;
import modulebase.ui.activity.MBaseCodeActivity;
import modulebase.ui.activity.MBasePayActivity;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    private static Intent bean(Object bean) {
        // The cast lets any bean fit the Serializable putExtra. A bean that is not Serializable
        // fails here with ClassCastException.
        return new Intent().putExtra("bean", (java.io.Serializable) bean);
    }

    @Test
    public void webPageLoadsTheUrlOrTheHtmlItIsGiven() {
        MBaseWeb web = new MBaseWeb();
        // With type 1 the page loads url directly.
        web.type = 1;
        web.url = "http://localhost/help.html";
        MBaseWebFlyActivity page = AppRunner.open(MBaseWebFlyActivity.class, bean(web));
        assertEquals(web.url, shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        web = new MBaseWeb();
        // With type 2 the page loads htmlCode through loadDataWithBaseURL, so the check reads that
        // call's data instead of the last URL.
        web.type = 2;
        web.htmlCode = "<p>使用说明</p>";
        page = AppRunner.open(MBaseWebFlyActivity.class, bean(web));
        String data = shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(data.contains("<p>使用说明</p>"));
    }

    @Test
    public void codePageDrawsTheBarcodeOfItsNumber() {
        MBaseCodeActivity page = AppRunner.open(MBaseCodeActivity.class, new Intent().putExtra("arg0", "6200123456789"));
        ImageView code = (ImageView) page.findViewById(R.id.code_iv);
        // A bitmap drawable holding a bitmap shows the number was drawn as a barcode.
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
    }

    /**
     * Public static so Robolectric can create it as an activity without an outer instance.
     * optionPay always takes the Alipay path with a fixed order id, and paySucceed only records
     * that it was called.
     */
    public static class OrderPayActivity extends MBasePayActivity {
        boolean paid;

        @Override
        protected void optionPay(boolean isAlipay) {
            payAlipay("order-1");
        }

        @Override
        protected void paySucceed() {
            paid = true;
        }
    }

    @Test
    public void payingThroughAlipayAnswersUnpaid() throws Exception {
        OrderPayActivity page = AppRunner.open(OrderPayActivity.class, null);
        page.findViewById(R.id.pay_tv).performClick();
        AppRunner.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast ends the attempt, so paySucceed was never called.
        assertFalse(page.paid);
        assertEquals("支付服务不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updatePageDownloadsThePackageAndAsksForInstallPermission() throws Exception {
        AppRunner.startServer();
        // The package is written to the cache dir and uploaded first, so the update page has a URL
        // on the local server to download from.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "new.apk");
        try (FileWriter w = new FileWriter(apk)) {
            w.write("PK-new-version");
        }
        final AttaRes[] uploaded = new AttaRes[1];
        UploadingManager upload = new UploadingManager(new com.retrofits.net.listener.ResultCallback() {
            @Override
            public void onBack(int what, Object obj, String msg, String other) {
                uploaded[0] = (AttaRes) obj;
            }

            @Override
            public void onBackProgress(int msgCode, String key, String url, long fileSize, long downedSize) {
            }
        });
        AppRunner.login("13800000001", "123456");
        upload.setFile(apk);
        upload.startUpload();
        // The callback fills uploaded[0] with the upload result, and its URL feeds both intents
        // below.
        AppRunner.waitFor(() -> uploaded[0] != null);

        // Robolectric binds no service by itself: hand it the real service's binder.
        Intent intent = new Intent().putExtra("arg0", uploaded[0].getUrl()).putExtra("arg1", "2.0").putExtra("arg2", "修复问题");
        Intent service = new Intent(RuntimeEnvironment.getApplication(), DownloadServise.class)
                .putExtra("url", uploaded[0].getUrl()).putExtra("appName", "app");
        DownloadServise downloader = Robolectric.buildService(DownloadServise.class, service).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadServise.class), downloader.onBind(service));
        // With this set, bindService calls onServiceConnected at once, so the page gets the
        // service's binder while it opens.
        shadowOf(RuntimeEnvironment.getApplication()).setBindServiceCallsOnServiceConnectedDirectly(true);
        MBaseAppUpdateActivity page = AppRunner.open(MBaseAppUpdateActivity.class, intent);
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // 100/100 shows the download ran to completion before the dialog appeared.
        assertEquals("100/100", ((TextView) page.findViewById(R.id.update_progress_tv)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
