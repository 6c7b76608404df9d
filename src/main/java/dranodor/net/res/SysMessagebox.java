package dranodor.net.res;

import java.io.Serializable;

/**
 * 医生助手消息：msgType 为 TEXT 时 messageBody 是文字
 */
public class SysMessagebox implements Serializable {
    public String msgType;
    public String messageBody;
}
