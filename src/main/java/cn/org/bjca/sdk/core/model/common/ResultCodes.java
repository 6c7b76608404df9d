/*
 * Defines the string result codes the SDK reports, and normalizes any other code. loadValidCodes
 * builds a list once, by reflection, of every public String field, which here means all the
 * constants. validateCode checks an incoming code against that list and maps unknown codes to the
 * internal error code. It also folds the invalid-certificate code into the general
 * certificate-error code.
 */
package cn.org.bjca.sdk.core.model.common;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class ResultCodes implements Serializable {
    public static final String SUCCESS = "0";               //成功
    public static final String NETWORK_ERROR = "2001";      //网络异常
    public static final String QR_ERROR = "2002";           //二维码异常
    public static final String CANCEL = "3000";             //用户取消
    public static final String SIGN_DATA_ERROR = "003x070"; //待签数据异常
    public static final String CERT_ERROR = "004x001";      //证书异常
    public static final String CERT_NOT_FOUND = "004x007";  //无证书
    public static final String CERT_REVOKED = "004x009";    //证书吊销
    public static final String CERT_INVALID = "004x021";    //证书无效，按证书异常上报
    public static final String CERT_EXPIRED = "004x030";    //证书过期
    public static final String CERT_CANCELLED = "002x033";  //证书注销
    public static final String DEVICE_ERROR = "002x039";    //设备错误
    public static final String INTERNAL_ERROR = "007x001";  //内部错误
    /**
     * Filled lazily by loadValidCodes and null until the first call. It is protected, so getFields
     * skips it and it never lists itself.
     */
    protected static List<String> validCodes;

    /**
     * For example, "9999" or null is not in the list, so it becomes "007x001". "004x021" passes
     * the check and is then returned as "004x001". Known codes such as "0" come back unchanged.
     */
    public static String validateCode(String code) {
        if (!loadValidCodes().contains(code)) {
            code = "007x001";
        }
        // Invalid certificates are reported under the general certificate-error code, as the
        // constant's own comment says.
        return "004x021".equals(code) ? "004x001" : code;
    }

    // Collects the values of all public String constants of this class
    protected static synchronized List loadValidCodes() {
        if (validCodes == null) {
            validCodes = new ArrayList<>();
        } else {
            return validCodes;
        }
        Field[] fields = ResultCodes.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            try {
                // For a static field, Field.get ignores its argument, so passing the class object
                // works.
                Object obj = field.get(ResultCodes.class);
                if (obj instanceof String) {
                    String entry = (String) obj;
                    validCodes.add(entry);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return validCodes;
    }
}
