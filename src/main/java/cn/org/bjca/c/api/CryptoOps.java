/*
 * Declares the crypto operations a provider exposes: encrypting labelled text and verifying a
 * signature.
 */
package cn.org.bjca.c.api;

import cn.org.bjca.c.common.CodedException;

public interface CryptoOps {

    byte[] encrypt(String label, String source) throws CodedException;

    boolean verify(String label, byte[] source, byte[] sign, boolean tag) throws CodedException;
}
