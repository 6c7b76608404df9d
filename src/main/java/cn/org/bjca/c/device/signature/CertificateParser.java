/*
 * Contract for certificate helpers: choosing a KeyInfo for a certificate's public key and reading
 * a raw extension value by dotted OID. It also carries a constant list of CA names.
 */
package cn.org.bjca.c.device.signature;

import cn.org.bjca.c.common.CodedException;

public interface CertificateParser {

    /**
     * Interface fields are implicitly public static final: the array reference is fixed, but its
     * elements remain assignable.
     */
    String[] CA_NAMES = new String[] {
        "BJCA",
        "SCCA",
        "BeiJing GCA",
        "BeiJing ROOT CA",
        "Public Trust CA",
        "Public Trust Root CA",
        "Public Trust CA-1",
        "Public Trust CA-2",
        "UTrust Root CA",
        "BJCA TEST CA",
        "ZIT CA",
        "AXTX CA-1"
    };

    KeyInfo resolveKeyParser(byte[] content) throws CodedException;

    byte[] getExtensionValue(byte[] certBytes, String oid) throws CodedException;
}
