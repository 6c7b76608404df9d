/*
 * Keeps process-wide lookup tables between signature-algorithm names and ASN.1 object identifiers,
 * filled once by the static initializer. It also gives every CertificateParser subclass a way to
 * read one raw extension from a DER-encoded X.509 certificate. getExtensionValue parses the bytes
 * into a Bouncy Castle Certificate, takes its TBS part, and looks up the requested dotted OID
 * among the extensions. It returns null when the input, the extensions block or the extension is
 * absent. Subclasses such as AlgorithmResolver supply resolveKeyParser.
 */
package cn.org.bjca.c.device.signature;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import cn.org.bjca.c.common.CodedException;

import java.io.IOException;
import java.util.Hashtable;

public abstract class AbstractSignatureParser implements CertificateParser {

    /**
     * Maps upper-case algorithm names to their OID, with several spellings per algorithm. For
     * example, "SHA1WITHRSA", "SHA1WITHRSAENCRYPTION" and "RSAWITHSHA1" all give
     * 1.2.840.113549.1.1.5. Keys are plain Strings, so a name matches only in exactly this upper
     * case.
     */
    private static Hashtable OIDS_BY_NAME;

    private static Hashtable OID_BY_ALGORITHM;

    /**
     * Maps a public-key algorithm OID to its key-algorithm name; rsaEncryption to "RSA" is the
     * only entry put here.
     */
    private static Hashtable KEY_ALGORITHM_BY_OID;

    /**
     * Reverse map from OID to one canonical name, usually the short form without "ENCRYPTION".
     * Distinct OIDs may share a name: both the PKCS and the OIW SHA-1-with-RSA identifiers give
     * "SHA1WITHRSA".
     */
    private static Hashtable NAME_BY_OID;

    static {
        // These puts run once, when the class is first initialized and before any instance method
        // can run. Hashtable rejects null keys and values, so every constant used here must be
        // non-null.
        AbstractSignatureParser.OIDS_BY_NAME = new Hashtable();
        AbstractSignatureParser.OID_BY_ALGORITHM = new Hashtable();
        AbstractSignatureParser.KEY_ALGORITHM_BY_OID = new Hashtable();
        AbstractSignatureParser.NAME_BY_OID = new Hashtable();

        AbstractSignatureParser.OIDS_BY_NAME.put("MD2WITHRSAENCRYPTION", new ASN1ObjectIdentifier("1.2.840.113549.1.1.2"));
        AbstractSignatureParser.OIDS_BY_NAME.put("MD2WITHRSA", new ASN1ObjectIdentifier("1.2.840.113549.1.1.2"));
        AbstractSignatureParser.OIDS_BY_NAME.put("MD5WITHRSAENCRYPTION", new ASN1ObjectIdentifier("1.2.840.113549.1.1.4"));
        AbstractSignatureParser.OIDS_BY_NAME.put("MD5WITHRSA", new ASN1ObjectIdentifier("1.2.840.113549.1.1.4"));
        AbstractSignatureParser.OIDS_BY_NAME.put("RSAWITHMD5", new ASN1ObjectIdentifier("1.2.840.113549.1.1.4"));
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA1WITHRSAENCRYPTION", new ASN1ObjectIdentifier("1.2.840.113549.1.1.5"));
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA1WITHRSA", new ASN1ObjectIdentifier("1.2.840.113549.1.1.5"));
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA224WITHRSAENCRYPTION", PKCSObjectIdentifiers.sha224WithRSAEncryption);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA224WITHRSA", PKCSObjectIdentifiers.sha224WithRSAEncryption);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA256WITHRSAENCRYPTION", PKCSObjectIdentifiers.sha256WithRSAEncryption);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA256WITHRSA", PKCSObjectIdentifiers.sha256WithRSAEncryption);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA384WITHRSAENCRYPTION", PKCSObjectIdentifiers.sha384WithRSAEncryption);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA384WITHRSA", PKCSObjectIdentifiers.sha384WithRSAEncryption);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA512WITHRSAENCRYPTION", PKCSObjectIdentifiers.sha512WithRSAEncryption);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA512WITHRSA", PKCSObjectIdentifiers.sha512WithRSAEncryption);
        // All five MGF1 names share PKCSObjectIdentifiers.id_RSASSA_PSS, so the digest cannot be recovered from the OID, and
        // NAME_BY_OID has no entry for it.
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA1WITHRSAANDMGF1", PKCSObjectIdentifiers.id_RSASSA_PSS);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA224WITHRSAANDMGF1", PKCSObjectIdentifiers.id_RSASSA_PSS);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA256WITHRSAANDMGF1", PKCSObjectIdentifiers.id_RSASSA_PSS);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA384WITHRSAANDMGF1", PKCSObjectIdentifiers.id_RSASSA_PSS);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA512WITHRSAANDMGF1", PKCSObjectIdentifiers.id_RSASSA_PSS);
        AbstractSignatureParser.OIDS_BY_NAME.put("RSAWITHSHA1", new ASN1ObjectIdentifier("1.2.840.113549.1.1.5"));
        AbstractSignatureParser.OIDS_BY_NAME.put("RIPEMD160WITHRSAENCRYPTION", new ASN1ObjectIdentifier("1.3.36.3.3.1.2"));
        AbstractSignatureParser.OIDS_BY_NAME.put("RIPEMD160WITHRSA", new ASN1ObjectIdentifier("1.3.36.3.3.1.2"));
        // DSA and ECDSA names are accepted in both digest-first and algorithm-first order, such as
        // "SHA1WITHDSA" and "DSAWITHSHA1", but only the SHA-1 variants have both spellings.
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA1WITHDSA", new ASN1ObjectIdentifier("1.2.840.10040.4.3"));
        AbstractSignatureParser.OIDS_BY_NAME.put("DSAWITHSHA1", new ASN1ObjectIdentifier("1.2.840.10040.4.3"));
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA224WITHDSA", org.bouncycastle.asn1.nist.NISTObjectIdentifiers.dsa_with_sha224);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA256WITHDSA", org.bouncycastle.asn1.nist.NISTObjectIdentifiers.dsa_with_sha256);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA1WITHECDSA", org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA1);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA224WITHECDSA", org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA224);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA256WITHECDSA", org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA256);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA384WITHECDSA", org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA384);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA512WITHECDSA", org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA512);
        AbstractSignatureParser.OIDS_BY_NAME.put("ECDSAWITHSHA1", org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA1);
        // Five GOST spellings map onto two CryptoPro OIDs: the first two to the GOST R 34.10-94
        // signature, and the last three to the 2001 variant.
        AbstractSignatureParser.OIDS_BY_NAME.put("GOST3411WITHGOST3410", org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_94);
        AbstractSignatureParser.OIDS_BY_NAME.put("GOST3410WITHGOST3411", org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_94);
        AbstractSignatureParser.OIDS_BY_NAME.put("GOST3411WITHECGOST3410", org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001);
        AbstractSignatureParser.OIDS_BY_NAME.put("GOST3411WITHECGOST3410-2001", org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001);
        AbstractSignatureParser.OIDS_BY_NAME.put("GOST3411WITHGOST3410-2001", org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001);
        // Entries keyed by an ASN1ObjectIdentifier built from a dotted string are still found by
        // any equal identifier instance, because that class compares by identifier value rather
        // than by reference.
        AbstractSignatureParser.NAME_BY_OID.put(new ASN1ObjectIdentifier("1.2.840.113549.1.1.5"), "SHA1WITHRSA");
        AbstractSignatureParser.NAME_BY_OID.put(PKCSObjectIdentifiers.sha224WithRSAEncryption, "SHA224WITHRSA");
        AbstractSignatureParser.NAME_BY_OID.put(PKCSObjectIdentifiers.sha256WithRSAEncryption, "SHA256WITHRSA");
        AbstractSignatureParser.NAME_BY_OID.put(PKCSObjectIdentifiers.sha384WithRSAEncryption, "SHA384WITHRSA");
        AbstractSignatureParser.NAME_BY_OID.put(PKCSObjectIdentifiers.sha512WithRSAEncryption, "SHA512WITHRSA");
        AbstractSignatureParser.NAME_BY_OID.put(org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_94, "GOST3411WITHGOST3410");
        AbstractSignatureParser.NAME_BY_OID.put(org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001, "GOST3411WITHECGOST3410");
        AbstractSignatureParser.NAME_BY_OID.put(new ASN1ObjectIdentifier("1.2.840.113549.1.1.4"), "MD5WITHRSA");
        AbstractSignatureParser.NAME_BY_OID.put(new ASN1ObjectIdentifier("1.2.840.113549.1.1.2"), "MD2WITHRSA");
        AbstractSignatureParser.NAME_BY_OID.put(new ASN1ObjectIdentifier("1.2.840.10040.4.3"), "SHA1WITHDSA");
        // SM3WITHSM2 appears only in this reverse map, so its OID resolves to a name while no name
        // resolves back through OIDS_BY_NAME; RIPEMD160 is the opposite case, present only in the
        // forward map.
        AbstractSignatureParser.NAME_BY_OID.put(new ASN1ObjectIdentifier("1.2.156.10197.1.501"), "SM3WITHSM2");
        AbstractSignatureParser.NAME_BY_OID.put(org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA1, "SHA1WITHECDSA");
        AbstractSignatureParser.NAME_BY_OID.put(org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA224, "SHA224WITHECDSA");
        AbstractSignatureParser.NAME_BY_OID.put(org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA256, "SHA256WITHECDSA");
        AbstractSignatureParser.NAME_BY_OID.put(org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA384, "SHA384WITHECDSA");
        AbstractSignatureParser.NAME_BY_OID.put(org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA512, "SHA512WITHECDSA");
        // The OIW identifiers are older alternate OIDs for the same algorithms, and they map to
        // the same names as their PKCS and ANSI counterparts.
        AbstractSignatureParser.NAME_BY_OID.put(org.bouncycastle.internal.asn1.oiw.OIWObjectIdentifiers.sha1WithRSA, "SHA1WITHRSA");
        AbstractSignatureParser.NAME_BY_OID.put(org.bouncycastle.internal.asn1.oiw.OIWObjectIdentifiers.dsaWithSHA1, "SHA1WITHDSA");
        AbstractSignatureParser.NAME_BY_OID.put(org.bouncycastle.asn1.nist.NISTObjectIdentifiers.dsa_with_sha224, "SHA224WITHDSA");
        AbstractSignatureParser.NAME_BY_OID.put(org.bouncycastle.asn1.nist.NISTObjectIdentifiers.dsa_with_sha256, "SHA256WITHDSA");
        AbstractSignatureParser.KEY_ALGORITHM_BY_OID.put(PKCSObjectIdentifiers.rsaEncryption, "RSA");
    }

    /**
     * Returns the contents of the extension's extnValue OCTET STRING, which is still the DER
     * encoding of the extension value, not a decoded structure. Null certBytes and a certificate
     * lacking the extension both yield null.
     */
    @Override
    public byte[] getExtensionValue(byte[] certBytes, String oid) throws CodedException {

        if (certBytes == null) {
            return null;
        }

        // Only the first DER object is read, so any bytes after the certificate are ignored; the
        // stream is closed in the finally block.
        var input = new ASN1InputStream(certBytes);

        try {

            // A top-level object that is not an ASN1Sequence throws ClassCastException, which is not caught
            // and is not wrapped in CodedException.
            var seq = (ASN1Sequence)input.readObject();

            // A sequence that does not have the X.509 certificate layout makes Bouncy Castle throw
            // a runtime exception, which escapes uncaught here.
            var crt = Certificate.getInstance(seq);

            // Extensions live in the TBSCertificate, the signed body of the certificate.
            var extensions = crt.getTBSCertificate();

            // Built only after parsing has succeeded; a null or malformed dotted string throws a
            // runtime exception that is not wrapped in CodedException.
            ASN1ObjectIdentifier OId = new ASN1ObjectIdentifier(oid);

            var exts = extensions.getExtensions();

            // getExtensions returns null when the TBS part has no extensions field, as in version
            // 1 certificates.
            if (exts == null) {
                return null;
            }

            var ext = exts.getExtension(OId);

            if (ext == null) {
                return null;
            }

            // getOctets strips the OCTET STRING wrapper and leaves the inner encoded extension
            // value.
            return ext.getExtnValue().getOctets();

        } catch (IOException e) {

            e.printStackTrace();

            // An IOException from readObject, raised for truncated or malformed DER, is printed
            // and then rethrown as CodedException code 1017 with the original as its cause.
            throw new CodedException(1017, e);

        } finally {
            try {
                // Close failures are only printed, so they cannot replace the returned value or an
                // exception already in flight.
                input.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
