/*
 * Contract for encoders that write a byte range to a stream.
 */
package cn.org.bjca.c.api.codec;

import java.io.IOException;
import java.io.OutputStream;

interface StreamEncoder
{   
	int encode(byte[] data, int off, int length, OutputStream out) throws IOException; 
}
