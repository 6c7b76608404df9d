package cn.org.bjca.c.common;

import android.content.Context;

/**
 * 初始化接口
 */
public interface Initializer {

    /**
     * 初始化操作
     * @param context 上下文
     * @return 状态码
     * @throws CodedException
     */
    int init(Context context) throws CodedException;
}
