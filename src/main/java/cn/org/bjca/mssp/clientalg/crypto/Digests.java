/*
 * Hashes a byte array with an algorithm chosen by name and wraps any lookup failure in an
 * unchecked RuntimeException, so callers need not handle checked exceptions.
 */
package cn.org.bjca.mssp.clientalg.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest utils.
 * <p>
 * 1. Support SHA1, SHA256, and default digest
 */
public class Digests {

    public static byte[] digest2(String digestAlg, byte[] content) {
        // Names match regardless of case, so "SHA256" and "sha256" both reach sha256; any other
        // non-empty name throws.
        if (digestAlg.equalsIgnoreCase("sha1")) {
            return sha1(content);
        } else if (digestAlg.equalsIgnoreCase("sha256")) {
            return sha256(content);
        } else if (digestAlg.equalsIgnoreCase("")) {
            return Digests.digestDefault(content);
        } else {
            throw new RuntimeException("not support!-" + digestAlg);
        }
    }

    public static byte[] digestDefault(byte[] content) {
        String provider = "";
        MessageDigest sha1 = null;
        try {
            // The two-argument getInstance searches only the named provider, so a missing provider
            // or algorithm surfaces here as a RuntimeException.
            sha1 = MessageDigest.getInstance("", provider);
            return sha1.digest(content);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] sha1(byte[] content) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            return sha1.digest(content);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] sha256(byte[] content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA256");
            return digest.digest(content);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

}
