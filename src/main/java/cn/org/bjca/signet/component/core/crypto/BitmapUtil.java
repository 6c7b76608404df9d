/*
 * Image helpers built on Android BitmapFactory, Matrix and ExifInterface. They rotate a file in
 * place to match its EXIF orientation, decode with power-of-two downsampling, turn landscape
 * bitmaps upright and compress bitmaps to bytes. Every rotation goes through the private rotate
 * helper, which returns null for a null bitmap.
 */
package cn.org.bjca.signet.component.core.crypto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片解码、方向校正与压缩
 */
public class BitmapUtil {

    /**
     * 按照 EXIF 方向旋转图片文件并写回
     */
    public static void fixFileOrientation(String path) throws IOException {
        // Only the three rotation tags give a nonzero degree; normal, missing and flipped
        // orientations return early and leave the file untouched.
        int degree = 0;
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
        }
        if (degree == 0) {
            return;
        }
        // If the file cannot be decoded, rotate returns null and nothing is written.
        Bitmap bitmap = rotate(BitmapFactory.decodeFile(path), degree);
        if (bitmap == null) {
            return;
        }
        // Overwrites the source file with the rotated pixels as JPEG at quality 100, whatever the
        // file's original format was.
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 按目标宽高取样解码
     */
    public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight, Bitmap.Config config) {
        // The first pass reads only the image size, without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while one more halving still keeps the width or height at or above
        // the request, so both requested sizes should be positive. For example, 4000x3000 with a
        // 1000x1000 request: 4000/2=2000 gives sample 2, 4000/4=1000 gives sample 4, then 500 and
        // 375 stop the loop, so the image decodes at about 1000x750.
        while (options.outWidth / (sample * 2) >= reqWidth || options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 取取样后的图（没有时取原图），横向的图转为竖向
     */
    public static Bitmap fixOrientation(Bitmap full, Bitmap sampled) {
        // Prefers the sampled bitmap. An 800x600 bitmap becomes 600x800 after a 90-degree turn,
        // square or portrait bitmaps come back unchanged, and null comes back when both inputs are
        // null.
        Bitmap bitmap = sampled != null ? sampled : full;
        if (bitmap != null && bitmap.getWidth() > bitmap.getHeight()) {
            return rotate(bitmap, 90);
        }
        return bitmap;
    }

    /**
     * bitmap must be non-null; returns the encoded bytes of the whole image.
     */
    public static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    private static Bitmap rotate(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The final true asks for filtering while the pixels are rotated.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
