package cn.org.bjca.c.device.signature;

import cn.org.bjca.c.a.a.c_2;
import cn.org.bjca.c.a.a.d_2;
import cn.org.bjca.c.a.a.f.a_2;
import cn.org.bjca.c.a.a.g.d;
import cn.org.bjca.c.a.a.j;
import cn.org.bjca.c.common.CodedException;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Shared base holding the signature-algorithm name and OID tables, and extension lookup in encoded
 * certificate bytes.
 */
public abstract class AbstractSignatureParser implements CertificateParser {

    /**
     * Keys are upper-case names and Hashtable matching is case-sensitive, so callers must
     * upper-case a name before lookup; several aliases map to one OID.
     */
    private static Hashtable OIDS_BY_NAME;

    private static Hashtable OID_BY_ALGORITHM;

    private static Hashtable KEY_ALGORITHM_BY_OID;

    /**
     * Maps back to one canonical name per OID; two separate OID keys each yield SHA1WITHRSA, and
     * two yield SHA1WITHDSA.
     */
    private static Hashtable NAME_BY_OID;

    static {
        // Runs once when the class loads, so the tables are full before any instance exists.
        AbstractSignatureParser.OIDS_BY_NAME = new Hashtable();
        AbstractSignatureParser.OID_BY_ALGORITHM = new Hashtable();
        AbstractSignatureParser.KEY_ALGORITHM_BY_OID = new Hashtable();
        AbstractSignatureParser.NAME_BY_OID = new Hashtable();

        // Keys are j objects built apart from any later lookup key, so a lookup matches only if j
        // compares by value.
        AbstractSignatureParser.OIDS_BY_NAME.put("MD2WITHRSAENCRYPTION", new j("1.2.840.113549.1.1.2"));
        AbstractSignatureParser.OIDS_BY_NAME.put("MD2WITHRSA", new j("1.2.840.113549.1.1.2"));
        AbstractSignatureParser.OIDS_BY_NAME.put("MD5WITHRSAENCRYPTION", new j("1.2.840.113549.1.1.4"));
        AbstractSignatureParser.OIDS_BY_NAME.put("MD5WITHRSA", new j("1.2.840.113549.1.1.4"));
        AbstractSignatureParser.OIDS_BY_NAME.put("RSAWITHMD5", new j("1.2.840.113549.1.1.4"));
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA1WITHRSAENCRYPTION", new j("1.2.840.113549.1.1.5"));
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA1WITHRSA", new j("1.2.840.113549.1.1.5"));
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA224WITHRSAENCRYPTION", a_2.o_);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA224WITHRSA", a_2.o_);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA256WITHRSAENCRYPTION", a_2.l_);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA256WITHRSA", a_2.l_);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA384WITHRSAENCRYPTION", a_2.m_);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA384WITHRSA", a_2.m_);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA512WITHRSAENCRYPTION", a_2.n_);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA512WITHRSA", a_2.n_);
        // All five MGF1 names share a_2.k_, so the digest cannot be recovered from the OID, and
        // NAME_BY_OID has no entry for it.
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA1WITHRSAANDMGF1", a_2.k_);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA224WITHRSAANDMGF1", a_2.k_);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA256WITHRSAANDMGF1", a_2.k_);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA384WITHRSAANDMGF1", a_2.k_);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA512WITHRSAANDMGF1", a_2.k_);
        AbstractSignatureParser.OIDS_BY_NAME.put("RSAWITHSHA1", new j("1.2.840.113549.1.1.5"));
        AbstractSignatureParser.OIDS_BY_NAME.put("RIPEMD160WITHRSAENCRYPTION", new j("1.3.36.3.3.1.2"));
        AbstractSignatureParser.OIDS_BY_NAME.put("RIPEMD160WITHRSA", new j("1.3.36.3.3.1.2"));
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA1WITHDSA", new j("1.2.840.10040.4.3"));
        AbstractSignatureParser.OIDS_BY_NAME.put("DSAWITHSHA1", new j("1.2.840.10040.4.3"));
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA224WITHDSA", cn.org.bjca.c.a.a.b.a_2.u);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA256WITHDSA", cn.org.bjca.c.a.a.b.a_2.v);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA1WITHECDSA", cn.org.bjca.c.a.a.e.b_2.f);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA224WITHECDSA", cn.org.bjca.c.a.a.e.b_2.i);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA256WITHECDSA", cn.org.bjca.c.a.a.e.b_2.j);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA384WITHECDSA", cn.org.bjca.c.a.a.e.b_2.k);
        AbstractSignatureParser.OIDS_BY_NAME.put("SHA512WITHECDSA", cn.org.bjca.c.a.a.e.b_2.l);
        AbstractSignatureParser.OIDS_BY_NAME.put("ECDSAWITHSHA1", cn.org.bjca.c.a.a.e.b_2.f);
        AbstractSignatureParser.OIDS_BY_NAME.put("GOST3411WITHGOST3410", cn.org.bjca.c.a.a.a.a_2.e);
        AbstractSignatureParser.OIDS_BY_NAME.put("GOST3410WITHGOST3411", cn.org.bjca.c.a.a.a.a_2.e);
        AbstractSignatureParser.OIDS_BY_NAME.put("GOST3411WITHECGOST3410", cn.org.bjca.c.a.a.a.a_2.f);
        AbstractSignatureParser.OIDS_BY_NAME.put("GOST3411WITHECGOST3410-2001", cn.org.bjca.c.a.a.a.a_2.f);
        AbstractSignatureParser.OIDS_BY_NAME.put("GOST3411WITHGOST3410-2001", cn.org.bjca.c.a.a.a.a_2.f);
        AbstractSignatureParser.NAME_BY_OID.put(new j("1.2.840.113549.1.1.5"), "SHA1WITHRSA");
        AbstractSignatureParser.NAME_BY_OID.put(a_2.o_, "SHA224WITHRSA");
        AbstractSignatureParser.NAME_BY_OID.put(a_2.l_, "SHA256WITHRSA");
        AbstractSignatureParser.NAME_BY_OID.put(a_2.m_, "SHA384WITHRSA");
        AbstractSignatureParser.NAME_BY_OID.put(a_2.n_, "SHA512WITHRSA");
        AbstractSignatureParser.NAME_BY_OID.put(cn.org.bjca.c.a.a.a.a_2.e, "GOST3411WITHGOST3410");
        AbstractSignatureParser.NAME_BY_OID.put(cn.org.bjca.c.a.a.a.a_2.f, "GOST3411WITHECGOST3410");
        AbstractSignatureParser.NAME_BY_OID.put(new j("1.2.840.113549.1.1.4"), "MD5WITHRSA");
        AbstractSignatureParser.NAME_BY_OID.put(new j("1.2.840.113549.1.1.2"), "MD2WITHRSA");
        AbstractSignatureParser.NAME_BY_OID.put(new j("1.2.840.10040.4.3"), "SHA1WITHDSA");
        // SM3WITHSM2 exists only in this reverse table; no name-to-OID entry exists for it.
        AbstractSignatureParser.NAME_BY_OID.put(new j("1.2.156.10197.1.501"), "SM3WITHSM2");
        AbstractSignatureParser.NAME_BY_OID.put(cn.org.bjca.c.a.a.e.b_2.f, "SHA1WITHECDSA");
        AbstractSignatureParser.NAME_BY_OID.put(cn.org.bjca.c.a.a.e.b_2.i, "SHA224WITHECDSA");
        AbstractSignatureParser.NAME_BY_OID.put(cn.org.bjca.c.a.a.e.b_2.j, "SHA256WITHECDSA");
        AbstractSignatureParser.NAME_BY_OID.put(cn.org.bjca.c.a.a.e.b_2.k, "SHA384WITHECDSA");
        AbstractSignatureParser.NAME_BY_OID.put(cn.org.bjca.c.a.a.e.b_2.l, "SHA512WITHECDSA");
        AbstractSignatureParser.NAME_BY_OID.put(cn.org.bjca.c.a.a.c.a_2.g, "SHA1WITHRSA");
        AbstractSignatureParser.NAME_BY_OID.put(cn.org.bjca.c.a.a.c.a_2.f, "SHA1WITHDSA");
        AbstractSignatureParser.NAME_BY_OID.put(cn.org.bjca.c.a.a.b.a_2.u, "SHA224WITHDSA");
        AbstractSignatureParser.NAME_BY_OID.put(cn.org.bjca.c.a.a.b.a_2.v, "SHA256WITHDSA");
        // This is the only key-algorithm entry, so any other OID gives null.
        AbstractSignatureParser.KEY_ALGORITHM_BY_OID.put(a_2.b_, "RSA");
    }

    @Override
    public byte[] getExtensionValue(byte[] certBytes, String oid) throws CodedException {

        // Null input returns null, the same as a certificate without the extension, so callers
        // cannot tell the two apart.
        if (certBytes == null) {
            return null;
        }

        var input = new c_2(certBytes);

        try {

            // A top-level object that is not a d_2 throws ClassCastException, which is not caught
            // and is not wrapped in CodedException.
            var seq = (d_2)input.c();

            var crt = new d(seq);

            var extensions = crt.e();

            j OId = new j(oid);

            var ext = extensions.f().a(OId);

            if (ext == null) {
                return null;
            }

            return ext.b().e();

        } catch (IOException e) {

            e.printStackTrace();

            // Parse failures reach callers only as CodedException with code 1017.
            throw new CodedException(1017, e);

        } finally {
            // Close errors are printed rather than thrown, so they cannot replace the returned
            // value or the 1017 exception.
            try {
                input.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
