/*
 * JCE provider named MSSP that carries every Bouncy Castle algorithm entry.
 */
package cn.org.bjca.mssp.crypto.jce.provider;

import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 名为 "MSSP" 的 JCE 提供者，算法实现（含 SM2/SM3/SM4）来自 Bouncy Castle
 */
public class MsspProvider extends Provider {

    public static final String PROVIDER_NAME = "MSSP";

    public MsspProvider() {
        super(PROVIDER_NAME, 1.0, "MSSP security provider");
        // putAll copies Bouncy Castle's property entries, so a lookup through "MSSP" resolves to
        // Bouncy Castle classes.
        putAll(new BouncyCastleProvider());
    }
}
