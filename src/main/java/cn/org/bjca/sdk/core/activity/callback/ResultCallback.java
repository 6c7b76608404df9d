package cn.org.bjca.sdk.core.activity.callback;

import cn.org.bjca.sdk.core.model.BaseResult;

/**
 * 核心结果回调
 *
 */

public interface ResultCallback {
    /**
     * 返回结果
     *
     * @param data bean
     */
    void onResult(BaseResult data);
}
