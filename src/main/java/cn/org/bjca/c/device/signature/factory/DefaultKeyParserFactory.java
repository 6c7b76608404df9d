package cn.org.bjca.c.device.signature.factory;

/**
 * Implements KeyParserFactory but adds no fields or methods of its own.
 */
public class DefaultKeyParserFactory implements KeyParserFactory {
}
