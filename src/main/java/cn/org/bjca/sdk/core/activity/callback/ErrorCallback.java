package cn.org.bjca.sdk.core.activity.callback;

import cn.org.bjca.sdk.core.model.IdHolder;

/**
 * 核心消息回调
 *
 */

public interface ErrorCallback {
    /**
     * 处理错误消息
     *
     * @param code   消息码
     * @param msg    错误消息
     * @param idHolder 业务依赖实体
     */
    void onError(String code, String msg, IdHolder idHolder);
}
