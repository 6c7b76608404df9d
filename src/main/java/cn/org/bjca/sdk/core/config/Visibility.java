package cn.org.bjca.sdk.core.config;

/**
 * 签名服务环境：公有云或集成环境
 */
public enum Visibility {
    /**
     * SignatureBuilder lowercases these names, so renaming a constant changes its output.
     */
    PUBLIC, INTEGRATE
}
