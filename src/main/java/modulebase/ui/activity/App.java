/*
 * Sets up the application object: it keeps static references to itself, installs MultiDex and
 * initialises LoginState at startup. It also caches the signed-in user's Doc, persists it through
 * PrefsStore and treats the user as present only while EnvironmentUtil holds a non-empty token.
 * request answers face verification requests by posting a MessageEvent through EventBus.
 */
package modulebase.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import modulebase.common.utils.LoginState;
import modulebase.common.util.PrefsStore;
import modulebase.net.config.EnvironmentUtil;
import modulebase.net.res.user.Doc;
import modulebase.ui.event.MessageEvent;
import modulebase.utils.tool.ActivityHelper;
import org.greenrobot.eventbus.EventBus;

public class App extends Application {
    /**
     * Both statics are assigned in onCreate, so they are null until the application has been
     * created.
     */
    public static App instance;
    public static Context appContext;
    public String channel;
    public int envType;
    //当前打开的咨询
    public String currentConsultId;

    public Class<?> resolveClass(String name) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static references are set before LoginState.init runs, so anything reading them from
        // that call already finds this object.
        instance = this;
        appContext = this;
        LoginState.getInstance().init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, ahead of onCreate, so classes in secondary dex files can
        // load before application code touches them.
        MultiDex.install(this);
    }

    public String getChannel() {
        return "";
    }

    public void initSdk(Context context, int envType) {
    }

    public void onPushReceived(int action, String json) {
    }

    public void clearCache() {
    }

    // ---- 用户 ----

    private Doc userDoc;

    /**
     * Updates the in-memory copy and always persists it under docKey. A null doc is saved as well,
     * and first triggers onNetworkChanged(0).
     */
    public void setUserDoc(Doc doc) {
        userDoc = doc;
        if (userDoc == null) {
            onNetworkChanged(0);
        }
        PrefsStore.saveData(userDoc, PrefsStore.docKey);
    }

    /**
     * The token is checked before the cache. With an empty token the cached doc is dropped and
     * null is returned, even if one is stored. Otherwise the first call lazily loads the doc from
     * PrefsStore and later calls reuse it.
     */
    public Doc getUserDoc() {
        String token = EnvironmentUtil.getToken();
        if (TextUtils.isEmpty(token)) {
            userDoc = null;
            return null;
        }

        if (userDoc == null) {
            userDoc = (Doc) PrefsStore.getData(PrefsStore.docKey);
        }

        return userDoc;
    }

    public boolean isLoggedIn() {
        // Called for its side effect on userDoc: it clears or loads the field before the null
        // test.
        getUserDoc();
        return userDoc != null;
    }

    public void onNetworkChanged(int type) {
    }

    public void clearSession() {
    }

    /**
     * 人脸核验（1 重新认证，2 开启人脸登录），结果以 MessageEvent 发给当前页面。
     * 本机没有人脸识别服务，结果为 failed
     */
    public void request(int type, String verType) {
        // The result is always "failed". The event targets the top activity when there is one;
        // otherwise it is posted with no target set.
        MessageEvent event = new MessageEvent();
        event.type = type;
        event.result = "failed";
        Activity activity = ActivityHelper.getTopActivity();
        if (activity != null) {
            event.setTargets(activity.getClass());
        }
        EventBus.getDefault().post(event);
    }

}
