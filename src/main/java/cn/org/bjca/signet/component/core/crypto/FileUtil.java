/*
 * Writes a byte array to a path, creating or overwriting the file, and closes the stream in
 * finally even when the write throws.
 */
package cn.org.bjca.signet.component.core.crypto;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件读写
 */
public class FileUtil {

    public static void writeBytes(byte[] data, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
