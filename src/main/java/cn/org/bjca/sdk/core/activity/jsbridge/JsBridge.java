/*
 * Exposes methods that JavaScript in a WebView calls through @JavascriptInterface, and turns each
 * call into a SignPresenter action or a BaseResult sent back through the presenter's
 * ResultCallback. JSON arguments are parsed into CertConfig and passed on for stamp saving,
 * certificate download, recovery, update and info saving. Query calls build a result with a fixed
 * code (100, 104, 105, 108 or 109) and report it through the callback. reloadData and exitSdk act
 * directly on the activity given to the constructor.
 */
package cn.org.bjca.sdk.core.activity.jsbridge;

import android.webkit.JavascriptInterface;

import cn.org.bjca.sdk.core.data.CoreState;
import cn.org.bjca.sdk.core.data.HandSignUtil;
import cn.org.bjca.sdk.core.data.LegacyPrefs;
import cn.org.bjca.sdk.core.data.PrefsStore;
import cn.org.bjca.sdk.core.activity.CertMainActivity;
import cn.org.bjca.sdk.core.activity.callback.ResultCallback;
import cn.org.bjca.sdk.core.manager.SignetManager;
import cn.org.bjca.sdk.core.model.BaseResult;
import cn.org.bjca.sdk.core.model.CertConfig;
import cn.org.bjca.sdk.core.sign.SignPresenter;
import cn.org.bjca.sdk.core.util.CrashLogger;
import cn.org.bjca.sdk.core.util.JsonUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JS调用安卓通信
 *
 */

public final class JsBridge {
    private CertMainActivity activity;

    /**
     * Receives the parsed requests and owns the callback that the result-producing methods report
     * through; getCallback() is used without a null check, so a callback must be set before
     * JavaScript invokes them.
     */
    private SignPresenter<ResultCallback> presenter;

    public JsBridge(CertMainActivity activity, SignPresenter<ResultCallback> presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    /**
     * 保存手写签名
     *
     * @param message json
     */
    @JavascriptInterface
    public void saveHandSign(String message) {
        // parseEntity returns null on malformed JSON, and onStampSaved treats null as an empty
        // signature, reporting code 103 with status -1.
        CertConfig entity = parseEntity(message);

        presenter.onStampSaved(entity);
    }

    /**
     * 获取电子印章
     */
    @JavascriptInterface
    public void getStamp() {
        BaseResult bean = new BaseResult();

        boolean result = HandSignUtil.hasSignature(activity);

        // Code 104 is used on both branches and the status tells them apart: "0" with the
        // signature in the sign field, or "-1" with an empty-signature message.
        bean.setCode(104);

        if (result) {

            String stamp = HandSignUtil.getSignature(activity);

            // Line breaks are stripped, so a stored value such as "ab\ncd" reaches the page as
            // "abcd".
            stamp = stamp.replaceAll("\n","");

            bean.setStatus("0");

            bean.setSign(stamp);

        } else {
            bean.setStatus("-1");

            bean.setMessage("手写签名为空！");
        }

        presenter.getCallback().onResult(bean);
    }

    /**
     * 下载证书
     *
     * @param message json
     */
    @JavascriptInterface
    public void downloadCert(String message) {
        // The loaded flag is set before parsing, so it is set even when the JSON is invalid and
        // the presenter receives null.
        activity.loaded = true;

        CertConfig entity = parseEntity(message);

        presenter.downloadCert(entity);
    }

    /**
     * 恢复证书
     *
     * @param message json
     */
    @JavascriptInterface
    public void recoverCert(String message) {
        CertConfig entity = parseEntity(message);

        presenter.requestRecover(entity);
    }

    /**
     * 预留数据接收方法
     *
     * @param message json
     */
    @JavascriptInterface
    public void showMsg(String message) {

    }

    @JavascriptInterface
    @Deprecated
    public void saveCert(String message) {

    }

    /**
     * 更新证书
     *
     * @param message json
     */
    @JavascriptInterface
    public void updateCert(String message) {
        // Goes through JsonUtil.jsonToBean rather than parseEntity, so it does not use
        // parseEntity's JsonSyntaxException logging.
        CertConfig entity = JsonUtil.jsonToBean(message, CertConfig.class);

        presenter.requestUpdate(entity);
    }

    @JavascriptInterface
    @Deprecated
    public void genKeyPair(String message) {
    }

    /**
     * 保存证书信息
     *
     * @param message json
     */
    @JavascriptInterface
    public void saveCertInfo(String message) {
        CertConfig entity = parseEntity(message);

        presenter.saveCertInfo(entity);
    }

    /**
     * 刷新数据
     */
    @JavascriptInterface
    public void reloadData() {
        // Reloads by restarting the activity's permission flow rather than through the presenter.
        activity.startPermissionActivity();
    }

    /**
     * 关闭退出sdk
     */
    @JavascriptInterface
    public void exitSdk() {
        activity.finish();
    }

    /**
     * 获取客户端信息
     */
    @JavascriptInterface
    public void getClientInfo() {
        // The cookie from CoreState is returned in the locale field under code 105.
        String version = CoreState.getCookie();

        BaseResult bean = new BaseResult();

        bean.setCode(105);
        bean.setStatus("0");
        bean.setMessage("操作成功");
        bean.setLocale(version);

        presenter.getCallback().onResult(bean);
    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public void getUserInfo() {
        String version = CoreState.getCookie();

        BaseResult bean = new BaseResult();

        bean.setCode(100);
        bean.setStatus("0");
        bean.setMessage("操作成功");

        // getSession fetches the manager from CoreState on demand. The user fields are filled only
        // when a certificate exists; otherwise code 100 still reports success with just the
        // locale.
        SignetManager session = presenter.getSession();

        if (session != null) {
            if (session.hasCertificate()) {
                // msspId and appId are read from the preferences that SignPresenter.saveCertInfo
                // writes. appId goes into the sign field, and traceId is fixed at "1".
                String msspId = PrefsStore.getString("msspId");

                String appId = PrefsStore.getString("appId");

                bean.setUserId(session.getOpenId());

                bean.setSerialNo(msspId);

                bean.setSign(appId);

                bean.setTraceId("1");
            }
        }

        bean.setLocale(version);

        presenter.getCallback().onResult(bean);
    }

    /**
     * 保存cookie到本地存储中
     *
     * @param cookie str
     */
    @JavascriptInterface
    public void saveCookie(String cookie) {
        BaseResult bean = new BaseResult();

        bean.setCode(108);

        // Overwrites any earlier value under the "cookie" preference, and the result always
        // reports success with code 108.
        PrefsStore.putString("cookie", cookie);

        bean.setStatus("0");

        bean.setMessage("操作成功");

        presenter.getCallback().onResult(bean);
    }

    /**
     * 获取本地Set-Cookie
     */
    @JavascriptInterface
    public void getCookie() {
        BaseResult bean = new BaseResult();

        bean.setCode(109);

        bean.setStatus("0");

        // The Set-Cookie value comes from LegacyPrefs rather than the "cookie" preference written
        // by saveCookie, and is returned in the extra field.
        bean.setExtra(LegacyPrefs.getSetCookie(activity));

        bean.setMessage("操作成功");

        presenter.getCallback().onResult(bean);
    }

    /**
     * 将json字符串转换成业务参数实体对象
     *
     * @param message json
     * @return Entity info
     */
    protected CertConfig parseEntity(String message) {
        // Malformed JSON yields null instead of an exception, and the raw message is logged with
        // the error; callers pass the null on to the presenter.
        Gson gson = new Gson();

        CertConfig entity = null;

        try {
            entity = gson.fromJson(message, CertConfig.class);
        } catch (JsonSyntaxException e) {
            CrashLogger.logWithMessage("将json字符串转换成业务参数实体对象异常：" + message + "\n", e);
        }

        return entity;
    }

    /**
     * 同步获取请求头信息（json格式）
     */
    @JavascriptInterface
    public String getHeadSync() {
        new BaseResult().setCode(110);

        // The only bridge method that returns its answer directly to JavaScript: the CoreState
        // headers serialized as JSON.
        return JsonUtil.objectToJson(CoreState.getHeaders());
    }
}
