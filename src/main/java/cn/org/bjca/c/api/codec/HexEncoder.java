package cn.org.bjca.c.api.codec;

/**
 * Hex 流编码，由 Bouncy Castle 的 HexEncoder 完成
 */
class HexEncoder extends org.bouncycastle.util.encoders.HexEncoder implements StreamEncoder {
}
