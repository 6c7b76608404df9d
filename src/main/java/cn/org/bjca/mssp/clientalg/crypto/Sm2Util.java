/*
 * Verifies SM2 signatures through Bouncy Castle's SM2Signer, and performs SM2 public-key
 * encryption over the curve parameters from Sm2Helper.
 */
package cn.org.bjca.mssp.clientalg.crypto;

import java.security.PublicKey;
import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;
import org.bouncycastle.math.ec.ECPoint;

/**
 * SM2 验签与公钥加密
 */
class Sm2Util {

    static boolean verify(PublicKey pubKey, byte[] data, byte[] sig) throws Exception {
        SM2Signer signer = new SM2Signer();
        // false selects verify mode. SM2Signer defaults to SM3, its standard user ID and a
        // DER-encoded (r, s) signature.
        signer.init(false, ECUtil.generatePublicKeyParameter(pubKey));
        signer.update(data, 0, data.length);
        return signer.verifySignature(sig);
    }

    /**
     * 用 Sm2Helper 的曲线参数加密
     */
    static byte[] encrypt(byte[] content, ECPoint point) throws Exception {
        // The domain is built from Sm2Helper's fields, so point must lie on that curve.
        ECDomainParameters domain = new ECDomainParameters(Sm2Helper.curve, Sm2Helper.basePoint, Sm2Helper.order);
        SM2Engine engine = new SM2Engine();
        // A fresh SecureRandom per call makes each ciphertext differ even for equal input.
        // SM2Engine's default output order is C1, C2, C3.
        engine.init(true, new ParametersWithRandom(new ECPublicKeyParameters(point, domain), new SecureRandom()));
        return engine.processBlock(content, 0, content.length);
    }
}
