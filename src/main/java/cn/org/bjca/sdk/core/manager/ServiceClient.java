/*
 * Posts a signature result to a server. postInfo serializes a SignInfo with Gson into one JSON
 * string under the form key "jsonMap" and runs it in an asynchronous HttpAsyncTask with request
 * mode 3. SignetManager.submitBusinessInfo posts in the same way.
 */
package cn.org.bjca.sdk.core.manager;

import cn.org.bjca.sdk.core.model.SignInfo;
import cn.org.bjca.sdk.core.g.http.HttpAsyncTask;
import cn.org.bjca.sdk.core.g.http.HttpCallback;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交签名信息的HTTP接口客户端.
 *
 */
public class ServiceClient {
    private static ServiceClient instance;

    /**
     * Created lazily with double-checked locking; the class holds no other state.
     */
    public static ServiceClient getInstance() {
        if(instance==null) {
            synchronized (ServiceClient.class) {
                if(instance==null) {
                    instance = new ServiceClient();
                }
            }
        }

        return instance;
    }

    /**
     * 触发http请求，提交到服务器进行处理
     */
    public void postInfo(String url, SignInfo signInfo, HttpCallback callback) {
        Map params=new HashMap();
        String json = new Gson().toJson(signInfo);

        params.put("jsonMap",json);


        new HttpAsyncTask(3, url, params, callback).execute();


    }

}
