/*
 * Holds the SDK's user-facing message texts as public static fields. They are not final, so any
 * code can reassign them. DefaultCertService reads several of them for toasts and for result
 * messages.
 */
package cn.org.bjca.sdk.core.model.common;

public class Messages {
    public static String certNotFoundMsg = "用户证书不存在，请下载证书";
    public static String setSignatureFirstMsg = "用户需设置签章后，再进行签名操作";
    public static String emptyParamMsg = "输入参数为空";
    public static String emptyClientIdMsg = "输入参数clientId为空";
    public static String signSuccessMsg = "签名操作成功";
    /**
     * Contains a %s placeholder, so the text must go through String.format with the batch limit
     * before it is shown.
     */
    public static String batchLimitMsg = "批量签名数量过大，请不多于%s条";
    public static String qrTemplateErrorMsg = "二维码模板设置错误，请联系管理员";
    public static String qrFormatErrorMsg = "二维码格式验证失败，请联系管理员";
    public static String qrSignErrorMsg = "二维码签名验证失败，请联系管理员";

    public static String loadingMsg = "正在加载中...";
    public static String networkErrorMsg = "网络加载失败！";

    public static String cancelMsg = "操作取消";
    public static String oauthAuthErrorMsg = "OAuth认证失败！";
    public static String oauthSignErrorMsg = "OAuth签名失败！";
    public static String internalErrorMsg = "内部异常";
}
