package cn.org.bjca.c.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Utf8 {
    public static String decodeUtf8(byte[] buffer) {

        int length = 0;

        for (int bc = 0; bc < buffer.length; ++length) {

            if ((buffer[bc] & 240) == 240) {
                ++length;
                bc += 4;
            } else if ((buffer[bc] & 224) == 224) {
                bc += 3;
            } else if ((buffer[bc] & 192) == 192) {
                bc += 2;
            } else {
                ++bc;
            }
        }

        var target = new char[length];

        int bc = 0;

        for (int last = 0; bc < buffer.length; ++last) {

            char c;

            if ((buffer[bc] & 240) == 240) {

                var codepoint = ((buffer[bc] & '\u0007') << 18) | ((buffer[bc + 1] & '?') << 12)
                        | ((buffer[bc + 2] & '?') << 6) | (buffer[bc + 3] & '?');

                codepoint -= 65536;

                c = (char) ((codepoint & 1023) + '\udc00');

                target[last] =(char)(55296 | codepoint >> 10 );

                bc += 4;

                ++last;

            } else if ((buffer[bc] & 224) == 224) {

                c = (char) (((buffer[bc] & 15) << 12) | ((buffer[bc + 1] & '?') << 6) | (buffer[bc + 2] & '?'));
                bc += 3;

            } else if ((buffer[bc] & 208) == 208) {

                c = (char) ((buffer[bc] & 31) << 6 | buffer[bc + 1] & '?');
                bc += 2;

            } else if ((buffer[bc] & 192) == 192) {

                c = (char) ((buffer[bc] & 31) << 6 | buffer[bc + 1] & '?');
                bc += 2;

            } else {

                c = (char) (buffer[bc] & 255);
                ++bc;
            }

            target[last] = c;
        }

        return new String(target);
    }

    public static byte[] encodeUtf8(String s) {
        return encodeUtf8(s.toCharArray());
    }

    public static byte[] encodeUtf8(char[] s) {

        var buffer = new ByteArrayOutputStream();

        try {
            writeUtf8(s, buffer);
        } catch (IOException e) {
            throw new IllegalStateException("cannot encode string to byte array!");
        }

        return buffer.toByteArray();
    }

    public static void writeUtf8(char[] s, OutputStream out) throws IOException {

        for (int count = 0; count < s.length; ++count) {

            char ch = s[count];

            if (ch < 128) {

                out.write(ch);

            } else if (ch < 2048) {

                out.write(ch >> 6 | 192);
                out.write(ch & 63 | 128);

            } else if (ch >= '\ud800' && ch <= '\udfff') {

                ++count;

                if (count >= s.length) {
                    throw new IllegalStateException("invalid UTF-16 codepoint");
                }

                char ch2 = s[count];

                if (ch > '\udbff') {
                    throw new IllegalStateException("invalid UTF-16 codepoint");
                }

                var codePoint = ((ch & 1023) << 10 | ch2 & 1023) + 65536;

                out.write(codePoint >> 18 | 240);
                out.write(codePoint >> 12 & 63 | 128);
                out.write(codePoint >> 6 & 63 | 128);
                out.write(codePoint & 63 | 128);

            } else {

                out.write(ch >> 12 | 224);
                out.write(ch >> 6 & 63 | 128);
                out.write(ch & 63 | 128);
            }
        }
    }

    public static String toLowerAscii(String s) {

        boolean changed = false;
        var cs = s.toCharArray();
        for (int i = 0; i != cs.length; ++i) {
            var ch = cs[i];
            if (65 <= ch && 90 >= ch) {
                changed = true;
                cs[i] = (char) (ch - 65 + 97);
            }
        }

        if (changed) {
            return new String(cs);
        }

        return s;
    }

}
