/*
 * Lenient number parsing that returns a caller-given default (0 for toInt) on any failure, plus a
 * conversion from fen to yuan text.
 */
package com.library.baseui.utils.string;

import java.text.DecimalFormat;

/**
 * 数字、金额转换：文字转数字，转不了时用默认值
 */
public class MoneyUtil {

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    public static int toInt(String value, int defaultValue) {
        try {
            // Trims first; null input throws inside the try and so also yields the default.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double parseDouble(String value, double defaultValue) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float parseAmount(String value, float defaultValue) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 分转元，保留两位小数，如 1250 得 12.50
     */
    public static String formatPrice(long fen) {
        // Divides by 100.0 as a double: 1250 gives 12.50 and -5 gives -0.05.
        return new DecimalFormat("0.00").format(fen / 100d);
    }
}
