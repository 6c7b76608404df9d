/*
 * Two user-facing failure messages: a generic request failure and a network failure.
 */
package cn.org.bjca.sdk.core.config;

/**
 * 请求失败时的提示
 */
public class ErrorCodes {

    public static final String REQUEST_FAILED = "请求失败，请稍后重试";

    public static final String networkError = "网络异常，请检查网络设置";
}
