package com.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.retrofits.net.listener.ResultCallback;

import maccount.net.manager.account.LoginManager;
import modulebase.net.config.EnvironmentUtil;
import modulebase.net.res.user.UserInfo;
import modulebase.utils.tool.ActivityHelper;
import server.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the backend stand-in: starts activities as the app starts
 * them and reads what a screen shows.
 */
public class AppRunner {
    private static Server server;
    private static final Class<?>[] SINGLETONS = {
            modulebase.db.DbManager.class, modulebase.common.utils.LoginState.class,
            modulebase.common.utils.PermissionManager.class, modulebase.net.manager.push.ClientIdManager.class,
            com.library.baseui.utile.app.ReleaseManager.class, com.library.baseui.util.media.MediaPlayerManager.class,
            mpat.net.manager.chat.follow.ApiClient.class, mpat.net.manager.pat.group.ApiClient.class,
            brirolin.net.consult.ConsultCountTask.class, brirolin.net.manager.ConsultCountManager.class,
            com.app.net.manager.sync.SyncManager.class, com.app.ui.manager.AppManager.class,
            com.app.ui.manager.AppSettings.class, com.mocrAL.core.event.EventReporter.class};

    /**
     * Starts a backend stand-in with fresh data on a free loopback port and points the app at it.
     * Each test is a new process for the app: the page tracker, the event bus and the singletons
     * (the database among them) that the last test left are cleared.
     */
    public static void startServer() throws Exception {
        dropLateAnswers();
        for (String name : new String[]{"activities", "registered"}) {
            java.lang.reflect.Field field = ActivityHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            if (name.equals("activities")) {
                ((List<?>) field.get(null)).clear();
            } else {
                field.set(null, false);
            }
        }
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        for (Class<?> singleton : SINGLETONS) {
            java.lang.reflect.Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        modulebase.common.utils.LoginState.getInstance().init(RuntimeEnvironment.getApplication());
        if (server != null) {
            server.stop();
        }
        server = Server.start(0);
        EnvironmentUtil.setServerUrl(server.getUrl());
    }

    /**
     * The last test's requests that were still out when it ended would answer on the main thread
     * of this one (a late login or home index): wait for them, then drop what they posted.
     */
    private static void dropLateAnswers() throws Exception {
        java.lang.reflect.Field field = modulebase.net.manager.MBaseManager.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        retrofit2.Retrofit last = (retrofit2.Retrofit) field.get(null);
        if (last == null) {
            return;
        }
        okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) last.callFactory()).dispatcher();
        for (int i = 0; i < 100 && dispatcher.runningCallsCount() > 0; i++) {
            Thread.sleep(50);
        }
        Object executor = last.callbackExecutor();
        java.lang.reflect.Field handler = executor.getClass().getDeclaredField("val$handler");
        handler.setAccessible(true);
        ((android.os.Handler) handler.get(executor)).removeCallbacksAndMessages(null);
        field.set(null, null);
    }

    /** Logs in through the app's login manager and stores the token and the doctor as the login screen does. */
    public static void login(String phone, String pwd) throws Exception {
        final UserInfo[] info = new UserInfo[1];
        LoginManager manager = new LoginManager(new ResultCallback() {
            @Override
            public void onBack(int what, Object obj, String msg, String other) {
                info[0] = (UserInfo) obj;
            }

            @Override
            public void onBackProgress(int msgCode, String key, String url, long fileSize, long downedSize) {
            }
        });
        manager.setData(phone, pwd);
        manager.request();
        waitFor(() -> info[0] != null);
        info[0].setDocPrivate();
        EnvironmentUtil.setUserInfo(info[0]);
        ((modulebase.ui.activity.App) RuntimeEnvironment.getApplication()).setUserDoc(info[0].doc);
    }

    /** The code the stand-in sent for a captcha id. */
    public static String captchaCode(String cid) {
        return server.captchaCode(cid);
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the next activity that the app started, or returns null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity openNext() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** Waits until the app starts an activity, then opens it (null when none starts within 10 s). */
    public static Activity openStarted() throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return openNext();
    }

    /** Lets the main looper run, with the clock moved on, until the condition holds (at most 10 s). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Runs the main looper's due tasks after the given time. */
    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Whether the screen still shows its loading view. */
    public static boolean isLoading(Activity activity) {
        return find(activity.getWindow().getDecorView(), modulebase.ui.view.loading.LoadingView.class) != null;
    }

    private static View find(View view, Class<?> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts that the visible TextViews of the activity show. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
