/*
 * Uploads a CertList: Gson turns it into JSON, which is put in a single "jsonMap" form field and
 * sent to the AppConfig upload URL by an HttpAsyncTask that reports to the given callback.
 */
package cn.org.bjca.sdk.core.data;

import android.content.Context;

import cn.org.bjca.sdk.core.config.AppConfig;
import cn.org.bjca.sdk.core.model.CertList;
import cn.org.bjca.sdk.core.g.http.HttpAsyncTask;
import cn.org.bjca.sdk.core.g.http.HttpCallback;

import com.google.gson.Gson;

import java.util.HashMap;

public final class JsonPoster {

    public static void post(Context context, CertList obj, HttpCallback callback) {
        String api = AppConfig.getInstance(context).getUploadUrl();
        Gson gson = new Gson();
        String signinfo = gson.toJson(obj);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("jsonMap", signinfo);

        // 请求方式
        int method = 3;

        HttpAsyncTask task = new HttpAsyncTask(method, api, map, callback);
        task.execute();
    }
}
