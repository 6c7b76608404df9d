/*
 * Extracts the RSA public key from a DER X.509 certificate and names it by key length.
 * extractPublicKey yields the DER encoding of the RSAPublicKey (modulus then exponent), or null if
 * any step fails. getKeyType decodes that result again and returns "RSA-<bits>" or "RSA-NULL".
 * AlgorithmResolver uses it to probe every certificate.
 */
package cn.org.bjca.c.device.signature;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.pkcs.RSAPublicKey;
import org.bouncycastle.asn1.ASN1Integer;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class RsaKeyParser implements KeyInfo {

    @Override
    public byte[] extractPublicKey(byte[] content){

        // A null argument fails here with NullPointerException before the try, so the catch below
        // never sees it.
        var bIn = new ByteArrayInputStream(content);

        var input = new ASN1InputStream(bIn);

        try {

            var seq = (ASN1Sequence) input.readObject();

            var crt = Certificate.getInstance(seq);

            var capsuler = (ASN1Sequence) crt.getSubjectPublicKeyInfo().parsePublicKey();

            var keyStruct = RSAPublicKey.getInstance(capsuler);

            return keyStruct.getEncoded();

        } catch (Exception e) {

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
            return "RSA-NULL";
        }

        var input = new ASN1InputStream(pub);

        try {
            var seq = (ASN1Sequence) input.readObject();
            // Takes the modulus, the first field of the sequence; a 1024-bit modulus yields
            // "RSA-1024", which AlgorithmResolver maps back to this class.
            var rsaKey =ASN1Integer.getInstance(seq.getObjects().nextElement());
            return "RSA-" + rsaKey.getValue().bitLength();
        } catch (IOException e) {

            e.printStackTrace();

            return "RSA-NULL";
        }
    }
}
