/*
 * Takes the raw subjectPublicKey bit-string bytes from a DER certificate without checking the key
 * algorithm, and labels them only by their byte length.
 */
package cn.org.bjca.c.device.signature;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.Certificate;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class Sm2KeyParser implements KeyInfo {

    @Override
    public byte[] extractPublicKey(byte[] content) {

        var bIn = new ByteArrayInputStream(content);

        var input = new ASN1InputStream(bIn);

        try {

            var seq = (ASN1Sequence) input.readObject();

            var crt = Certificate.getInstance(seq);

            // These are the key bytes themselves, with no surrounding ASN.1 structure; for an EC
            // key they are the encoded point.
            return crt.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();

        } catch (Exception e) {

            // Any parsing failure gives null, which getKeyType reports as "SM2-NULL"; null content
            // instead throws before the try.
            return null;

        } finally {
            try {
                input.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public String getKeyType(byte[] keyBuf) {

        var pub = extractPublicKey(keyBuf);

        if (pub == null) {

            return "SM2-NULL";

        }

        // Only 65 or 66 bytes count as "SM2-256": 65 matches an uncompressed 256-bit point (0x04,
        // then 32-byte X and Y). Any other length is reported as is, so a 33-byte key gives
        // "SM2-33".
        if (pub.length != 66 && pub.length != 65) {

            return "SM2-" + pub.length;

        }

        return "SM2-256";
    }

}
