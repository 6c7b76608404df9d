/*
 * Requests the launch promotion image and mirrors the answer into a local file. initRequest builds
 * the request with its service name, and sendRequest posts it through Retrofit with a callback
 * that reports to onBack. A successful answer with image text rewrites the file, a successful
 * answer without one deletes it, and failures leave the file unchanged.
 */
package com.app.net.manager.sync;

import android.text.TextUtils;

import com.app.net.res.LaunchRes;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.utils.other.LogUtil;
import modulebase.utils.tool.PathUtil;
import retrofit2.Retrofit;

/**
 * 启动时同步推广图：保存到 PathUtil.getLaunchImagePath()，下次启动时由推广页显示；没有推广图时删除
 */
public class SyncManager extends MBaseManager {
    /**
     * Created on the first call to getInstance.
     */
    private static SyncManager instance;
    private MBaseReq req;

    private SyncManager() {
        super(null);
    }

    public static SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.system.launch.image";
        setBaseReq(req);
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what != WHAT_DEAL_SUCCEED) {
            return;
        }
        LaunchRes res = (LaunchRes) obj;
        File file = new File(PathUtil.getLaunchImagePath());
        // A null result and an empty image both mean no promotion, so the stored image is removed.
        if (res == null || TextUtils.isEmpty(res.image)) {
            file.delete();
            return;
        }
        // Creates missing folders so that FileWriter can open the file.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(res.image);
        } catch (IOException e) {
            // A write failure is only logged.
            LogUtil.log("推广图保存失败", e.getMessage());
        }
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        SyncApi api = retrofit.create(SyncApi.class);
        api.getLaunch(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<LaunchRes>>(this, req));
    }
}
