/*
 * Renders zxing bit matrices as black-and-white bitmaps: createQRCode makes QR codes, and
 * creatBarcode makes CODE_128 barcodes with an optional text line below. Both go through toBitmap,
 * which turns each set module into a black pixel and each unset one into white. createQRCode
 * passes WriterException to its caller, whereas creatBarcode catches it and returns null.
 */
package com.google.zxing.client.utile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * 生成二维码、条形码图片（zxing）
 */
public class QRCodeUtil {

    /**
     * 二维码
     *
     * @param size 宽高（像素）
     */
    public static Bitmap createQRCode(String content, int size) throws WriterException {
        // The same size is passed for width and height, so the QR image is square.
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        return toBitmap(matrix);
    }

    /**
     * 条形码（CODE_128）
     *
     * @param displayCode 是否在条码下方显示内容
     */
    public static Bitmap creatBarcode(Context context, String contents, int width, int height, boolean displayCode) {
        Bitmap barcode;
        try {
            barcode = toBitmap(new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, width, height));
        } catch (WriterException e) {
            e.printStackTrace();
            // Encoding failure yields null instead of an exception, so callers must check the
            // result.
            return null;
        }
        if (!displayCode) {
            return barcode;
        }
        // 14sp converted to pixels, so a scaled density of 3 gives 42 pixels.
        float textSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        // Two text sizes of extra height go below the barcode: with 42-pixel text, a
        // 100-pixel-high barcode becomes a 184-pixel bitmap.
        Bitmap result = Bitmap.createBitmap(width, height + (int) (textSize * 2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // White fill first, since a new ARGB_8888 bitmap starts transparent and the text strip
        // would otherwise have no background.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(barcode, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Centered horizontally, with the baseline one and a half text sizes below the barcode,
        // leaving half a text size beneath for descenders.
        canvas.drawText(contents, width / 2f, height + textSize * 1.5f, paint);
        return result;
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major order, which is what Bitmap.createBitmap expects when the stride
                // equals the width.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
