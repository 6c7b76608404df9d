/*
 * Checks the electronic-signature flow under Robolectric. From the prescription signature screen,
 * confirming the certificate download must reach the certificate SDK's CertMainActivity. Its
 * WebView must load a page under the configured server address and leave that page's request to
 * the network. A second test feeds the SDK's JsonUtil JSON with a null field and a non-JSON error
 * page. find and request are helpers for locating the WebView and building a plain GET request.
 */
package mivolia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.app.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

import cn.org.bjca.sdk.core.activity.CertMainActivity;
import cn.org.bjca.sdk.core.model.CertConfig;
import cn.org.bjca.sdk.core.model.ServerResponse;
import cn.org.bjca.sdk.core.util.JsonUtil;
import mivolia.ui.activity.prescribe.PreSignatureActivity;
import modulebase.net.config.EnvironmentUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        AppRunner.login("13800000001", "123456");
    }

    @Test
    public void downloadingTheMissingCertificateLoadsThePortalFromTheServerAddress() throws Exception {
        PreSignatureActivity signature = AppRunner.open(PreSignatureActivity.class,
                new Intent().putExtra("arg0", "u1").putExtra("arg1", "p1"));
        AppRunner.waitFor(() -> !AppRunner.isLoading(signature));
        // The signature click raises a dialog; its right button starts the certificate download.
        signature.findViewById(R.id.signature_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        Activity started;
        // Other activities may start first, so started activities are taken in order until
        // CertMainActivity appears or none is left. On none, started is null and the assertion
        // fails.
        do {
            started = AppRunner.openNext();
        } while (started != null && !(started instanceof CertMainActivity));
        assertTrue(started instanceof CertMainActivity);

        WebView web = find(started.getWindow().getDecorView());
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(EnvironmentUtil.getServerUrl()));
        // Returning null from shouldInterceptRequest means the WebView loads the page itself and
        // gets no substitute response.
        assertNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request(page)));
    }

    @Test
    public void certificateJsonWithANullFieldOrAnErrorPageIsReadWithoutACrash() {
        // The null certName must parse to null without an exception, while the other field still
        // reads.
        CertConfig config = JsonUtil.jsonToBean("{\"certName\":null,\"msspId\":\"m1\"}", CertConfig.class);
        assertEquals("m1", config.getMsspId());
        assertNull(config.getCertName());
        // A non-JSON body must give null rather than throw.
        assertNull(JsonUtil.jsonToBean("<html>502 Bad Gateway</html>", ServerResponse.class));
    }

    /**
     * Depth-first search that returns the first WebView found in the view tree, or null if there
     * is none.
     */
    private static WebView find(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Models only a main-frame GET with no headers and no gesture, built from the loaded page URL.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
