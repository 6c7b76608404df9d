/*
 * Lazily created singleton that reads the saved PIN JSON under savePin and turns it into a
 * PinInfo.
 */
package cn.org.bjca.sdk.core.manager;

import android.text.TextUtils;

import cn.org.bjca.sdk.core.data.PrefsStore;
import cn.org.bjca.sdk.core.model.PinInfo;
import cn.org.bjca.sdk.core.util.JsonUtil;

/**
 * 记住的 PIN（RememberActivity 存于 "savePin"）
 */
public class PinManager {

    private static PinManager instance;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized PinManager getInstance() {
        if (instance == null) {
            instance = new PinManager();
        }
        return instance;
    }

    public PinInfo getPinInfo() {
        String json = PrefsStore.getString("savePin");
        // Null or empty stored text means nothing is saved, so null is returned without parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Conversion of non-empty text is left to JsonUtil.jsonToBean.
        return JsonUtil.jsonToBean(json, PinInfo.class);
    }
}
