/*
 * Provides static helpers that move between raw bytes, Base64 text and Bitmaps. decodeBitmap
 * chains readFile, a byte-to-String conversion and base64ToBitmap, for files that store an image
 * as Base64 text. A null input or an unreadable file gives null rather than an exception at each
 * step that checks for it.
 */
package modulebase.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base64 与图片、文件
 */
public class Base64Codec {

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        // NO_WRAP produces one line with no inserted line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 读文件的全部字节，读不到时返回 null
     */
    public static byte[] readFile(String path) {
        // try-with-resources closes the stream. Any IOException, such as a missing file, returns
        // null.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap base64ToBitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        // BitmapFactory returns null when the decoded bytes are not an image it can read.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 文件里保存的是 Base64 图片
     */
    public static Bitmap decodeBitmap(String path) {
        byte[] data = readFile(path);
        if (data == null) {
            return null;
        }
        // The bytes are turned into text with the platform's default charset.
        return base64ToBitmap(new String(data));
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The result is a new bitmap sized to the rotated bounds, and true enables filtering. For
        // example, 100x50 rotated by 90 degrees becomes 50x100.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
