package cn.org.bjca.c.api.codec;

/**
 * Base64 流编码，由 Bouncy Castle 的 Base64Encoder 完成
 */
class Base64Encoder extends org.bouncycastle.util.encoders.Base64Encoder implements StreamEncoder {
}
