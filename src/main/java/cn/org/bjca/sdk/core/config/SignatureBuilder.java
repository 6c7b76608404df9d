package cn.org.bjca.sdk.core.config;

/**
 * 描述当前签名环境
 */
public class SignatureBuilder {

    /**
     * PUBLIC yields "signet-public"; Locale.ROOT keeps the lowercasing independent of device
     * language.
     */
    public static String build(Visibility visibility) {
        return "signet-" + visibility.name().toLowerCase(java.util.Locale.ROOT);
    }
}
