/*
 * Stream helpers. copy drains an input into an output in 512-byte chunks until read returns -1,
 * and readAll gathers that copy into a byte array. readFully loops on read until len bytes have
 * arrived or the stream ends, then returns the count actually read. None of them closes either
 * stream.
 */
package cn.org.bjca.c.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Streams {

    private static int BUFFER_SIZE = 512;

    public static byte[] readAll(InputStream input) throws IOException {

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        Streams.copy(input, buffer);

        return buffer.toByteArray();
    }

    public static int readFully(InputStream in, byte[] buf) throws IOException {
        return Streams.readFully(in, buf, 0, buf.length);
    }

    /**
     * Returns fewer than len only at end of stream; for example, 3 bytes remaining with len 10
     * returns 3, so callers must check the count.
     */
    public static int readFully(InputStream input, byte[] buf, int off, int len) throws IOException {

        int totalRead;

        int lastRead;

        for (totalRead = 0; totalRead < len; totalRead += lastRead) {

            lastRead = input.read(buf, off + totalRead, len - totalRead);

            if (lastRead < 0) {
                break;
            }
        }

        return totalRead;
    }

    public static void copy(InputStream input, OutputStream out) throws IOException {

        byte[] tmp = new byte[Streams.BUFFER_SIZE];

        int numRead;

        // The loop stops only at -1, so on a stream that never ends this blocks indefinitely; a
        // read of 0 bytes just writes nothing and continues.
        while ((numRead = input.read(tmp, 0, tmp.length)) >= 0) {
            out.write(tmp, 0, numRead);
        }
    }
}
