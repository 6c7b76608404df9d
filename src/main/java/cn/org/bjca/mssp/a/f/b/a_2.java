package cn.org.bjca.mssp.a.f.b;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class a_2 {

    private static int bufferSize = 512;

    /**
     * Read the whole stream into a byte array
     */
    public static byte[] a(InputStream stream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        a(stream, byteArrayOutputStream);

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Read bytes from input stream to buffer
     */
    public static int a(InputStream stream, byte[] buffer) throws IOException {
        return a(stream, buffer, 0, buffer.length);
    }

    /**
     * Read bytes from input stream to buffer, returns the number of bytes read
     */
    public static int a(InputStream in, byte[] buffer, int start, int length) throws IOException {
        int pos = 0;

        while (pos < length) {
            int bytesRead = in.read(buffer, start + pos, length - pos);
            if (bytesRead < 0) {
                break;
            }
            pos += bytesRead;
        }

        return pos;
    }

    public static void a(InputStream instream, OutputStream outstream) throws IOException {
        byte[] buffer = new byte[bufferSize];
        int l;
        while ((l = instream.read(buffer, 0, buffer.length)) >= 0) {
            outstream.write(buffer, 0, l);
        }
    }

}
