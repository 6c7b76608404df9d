package cn.org.bjca.signet.callback;

import java.io.Serializable;

/**
 * 创建证书过程中的数据回调对象
 */
public class SignetData implements Serializable {
}
