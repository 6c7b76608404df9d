/*
 * Holds the SDK's static lookup tables, filled by static initialisers when the class loads, plus a
 * setup routine. The tables map local error codes to server codes or messages, group codes into
 * retry and network sets, and pair permission identifiers with Android permission names and user
 * tips. initialize writes preferences through ConfigUtil, starts HttpClient with the application
 * context, and creates a persisted random seed only when none is stored.
 */
package cn.org.bjca.signet.component.core.config;

import android.content.Context;

import cn.org.bjca.signet.component.core.crypto.Base64Util;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.CryptoHelper;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.error.SdkException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class CoreConfig {

    /**
     * Keyed by the same integers as permissionTips, so one identifier yields both the Android
     * permission string and the prompt shown when that permission is missing.
     */
    public static HashMap<Integer, String> permissionNames = new HashMap<Integer, String>();

    public static HashMap<Integer, String> permissionTips = new HashMap<Integer, String>();

    public static HashMap<Integer, String> errorMessages = new HashMap<Integer, String>();
    /**
     * A set, so the repeated add of 1051 below leaves three codes; 1051 is also listed in
     * networkErrorCodes.
     */
    public static Set<Integer> retryErrorCodes = new HashSet<Integer>();
    private static Set<String> regionCodes = new HashSet<String>();

    public static HashMap<String, String> errorCodeMap = new HashMap<String, String>();
    public static Set<Integer> networkErrorCodes = new HashSet<Integer>();

    /**
     * 本地错误码与服务端错误码映射关系
     */
    static {
        errorCodeMap.put("0", "0");
        errorCodeMap.put("0x14300001", "0x14300001");
        errorCodeMap.put("0x8000100D", "0x8120000A");
        errorCodeMap.put("0x8000100C", "0x81200003");
        errorCodeMap.put("0x8000100E", "0x81200006");
        errorCodeMap.put("0x80001008", "0x8120000B");
        errorCodeMap.put("0x8000300A", "0x81800009");
        errorCodeMap.put("0x80004004", "0x8180000A");
        // Two local codes map to the same server code, so this table cannot be reversed to a
        // unique local code.
        errorCodeMap.put("0x8000402C", "0x8180000A");
        errorCodeMap.put("0x80001009", "0x81200001");
    }

    /**
     * 定义错误的本地化信息
     */
    static {
        errorMessages.put(2001, "网络异常");
        errorMessages.put(-1, "未知异常");

        errorMessages.put(2002, "assets目录下未设置可信证书");
    }

    static {
        permissionTips.put(256, "为正确使用功能，请开启相机权限");
        permissionTips.put(257, "为正确使用功能，请开启指纹权限");
        permissionTips.put(16777474, "为正确使用功能，请开启设备信息权限");
        permissionTips.put(16777475, "为正确使用功能，请开启存储权限");
    }

    static {
        regionCodes.add("HK");
        regionCodes.add("HZ");
        regionCodes.add("JG");
        regionCodes.add("JI");
        regionCodes.add("JL");
        regionCodes.add("SB");
        regionCodes.add("SF");
        regionCodes.add("SG");
        regionCodes.add("WZ");
    }

    static {
        permissionNames.put(16777474, "android.permission.READ_PHONE_STATE");
        permissionNames.put(256, "android.permission.CAMERA");
        permissionNames.put(257, "android.permission.USE_FINGERPRINT");
        permissionNames.put(16777475, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    static {
        retryErrorCodes.add(1015);
        retryErrorCodes.add(1051);
        retryErrorCodes.add(1051);
        retryErrorCodes.add(1064);
    }

    static {
        networkErrorCodes.add(1031);
        networkErrorCodes.add(1032);
        networkErrorCodes.add(1036);
        networkErrorCodes.add(1002);
        networkErrorCodes.add(1001);
        networkErrorCodes.add(1009);
        networkErrorCodes.add(1008);
        networkErrorCodes.add(1051);
        networkErrorCodes.add(1052);
        networkErrorCodes.add(1050);
        networkErrorCodes.add(1042);
        networkErrorCodes.add(1079);
        networkErrorCodes.add(1078);
        networkErrorCodes.add(1063);
        networkErrorCodes.add(1065);
        networkErrorCodes.add(1060);
        networkErrorCodes.add(1061);
        networkErrorCodes.add(1062);
        networkErrorCodes.add(1080);
    }

    public static void initialize(Context context) throws SdkException {

        // Written on every call and before HttpClient starts, so the flag is set to false even
        // when the init below fails.
        ConfigUtil.putString(context, "KEYBOARD_RESET_SHOW", "false");

        try {
            HttpClient.init(CommonUtil.getAppContext(context));
        } catch (Exception ex) {
            // Only the caught exception's message is carried into SdkException; its type and stack
            // trace are not.
            throw new SdkException(ex.getMessage());
        }

        //尚未保存随机种子时生成
        if (Base64Util.isEmpty(ConfigUtil.getConfig(context, "SEED_RANDOM"))) {
            ConfigUtil.putString(context, "SEED_RANDOM", CryptoHelper.generateRandomHex(32));
        }
    }
}
