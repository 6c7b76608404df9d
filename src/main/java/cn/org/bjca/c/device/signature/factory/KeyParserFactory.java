package cn.org.bjca.c.device.signature.factory;

/**
 * Declares no methods; DefaultKeyParserFactory implements it without adding members.
 */
public interface KeyParserFactory {
}
