/*
 * Serializable captcha data, returned as obj when SmsRequest succeeds.
 */
package modulebase.net.res.code;

import java.io.Serializable;

/**
 * 验证码：cid 为发送编号，value 为输入的验证码
 */
public class CaptchaVo implements Serializable {
    public String cid;
    public String value;
}
