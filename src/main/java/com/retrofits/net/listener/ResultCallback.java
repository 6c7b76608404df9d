package com.retrofits.net.listener;

/**
 * 网络请求结果回调
 */
public interface ResultCallback {
    /**
     * @param what  请求结果码
     * @param obj   解析后的数据
     * @param msg   提示信息
     * @param other 附加信息
     */
    void onBack(int what, Object obj, String msg, String other);

    /**
     * 下载进度
     */
    void onBackProgress(int msgCode, String key, String url, long fileSize, long downedSize);
}
