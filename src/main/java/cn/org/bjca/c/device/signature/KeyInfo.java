/*
 * Contract for pulling a public key out of certificate bytes and labelling its type.
 */
package cn.org.bjca.c.device.signature;

public interface KeyInfo {

    byte[] extractPublicKey(byte[] content);

    String getKeyType(byte[] keyBuf);

}
