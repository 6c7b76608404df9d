/*
 * Static access to one private preferences file. Plain values are stored as strings via
 * String.valueOf, and objects as a class-name line followed by their Gson JSON, so getData can
 * rebuild the same type. All writes use apply, so they finish asynchronously.
 */
package modulebase.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import modulebase.ui.activity.App;

/**
 * 本地存储（SharedPreferences）：字符串用 put / getString，对象用 saveData / getData（Gson）
 */
public class PrefsStore {
    public static final String KEY_PHONE = "key_phone";
    public static final String KEY_PWD = "key_pwd";
    public static final String KEY_CAPTCHA_CID = "key_captcha_cid";
    public static final String PIC_WARN_SHOWN = "pic_warn_shown";
    //拍照保存的文件
    public static final String KEY_CAMERA_FILE = "key_camera_file";
    //定位
    public static final String KEY_LOCATION = "key_location";
    public static final String KEY_LATITUDE = "key_latitude";
    public static final String KEY_LONGITUDE = "key_longitude";
    //对象
    public static final String docKey = "key_doc";
    public static final String DOC_INDEX = "doc_index";
    public static final String KEY_NURSE_INDEX = "key_nurse_index";
    public static final String DOC_SEARCH_HISTORY = "doc_search_history";

    private static final String NAME = "app_prefs";

    private static SharedPreferences getPrefs() {
        // Looked up on every call through App.appContext, which must already be set.
        return App.appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存值（按字符串保存）
     */
    public static void put(String key, Object value) {
        // Any value becomes text; for example, 3.5 is stored as "3.5". A null value removes the
        // key, as putString with null does.
        getPrefs().edit().putString(key, value == null ? null : String.valueOf(value)).apply();
    }

    public static String getString(String key) {
        // A missing key reads as empty text.
        return getPrefs().getString(key, "");
    }

    /**
     * 保存对象，null 时删除
     */
    public static void saveData(Object value, String key) {
        if (value == null) {
            getPrefs().edit().remove(key).apply();
            return;
        }
        // Stored as, for example, "a.b.Doc\n{...}", where the first newline separates the class
        // name from the JSON.
        String json = value.getClass().getName() + "\n" + new Gson().toJson(value);
        getPrefs().edit().putString(key, json).apply();
    }

    /**
     * 读取对象，没有时返回 null
     */
    public static Object getData(String key) {
        // Uses a null default so that an absent key returns null below.
        String data = getPrefs().getString(key, null);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // Class names contain no newline, so the first newline always marks the boundary.
        int index = data.indexOf('\n');
        try {
            // Loads the saved class by name. If that class no longer exists, the catch returns
            // null.
            Class<?> cls = Class.forName(data.substring(0, index));
            return new Gson().fromJson(data.substring(index + 1), cls);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
