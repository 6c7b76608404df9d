package cn.org.bjca.mssp.clientalg.android;

/**
 * 客户端协同签名算法，由随 SDK 发布的本地库 ClientSecureAlg 实现
 */
public class ClientSecureAlg {

    static {
        System.loadLibrary("ClientSecureAlg");
    }

    public static native byte[] enc(byte[] content, byte[] otpKey);

    public static native byte[] clientSHA1withRSA(byte[] tobeSign, byte[] pubKey, byte[] digest, int bits);

    public static native byte[] clientSHA256withRSA(byte[] tobeSign, byte[] pubKey, byte[] digest, int bits);

    public static native byte[] combineRSASign(byte[] fRecovered, byte[] sRecovered, byte[] allRecovered);

    public static native byte[] calcClientSM2PublicFactor(byte[] pubKey);

    public static native byte[] calcPoint4Sign(byte[] randomC);

    public static native byte[] combineSM2Sign(byte[] pubFactor, byte[] reSign, byte[] cGSum, byte[] randomC, byte[] point4Sign);

    public static native byte[] semsign2(byte[] pubFactor, byte[] secure, byte[] cGSum, byte[] c, byte[] rx);
}
