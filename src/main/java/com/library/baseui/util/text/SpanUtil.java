/*
 * Text helpers: joining segments into one Spanned with a colour per segment and optional bold, an
 * 11-digit phone check, and two-decimal price text. buildSpannedWithStyles builds on
 * getColorSpanned and then walks the same segments again, recomputing each segment's offsets
 * itself, so both loops must treat null segments the same way.
 */
package com.library.baseui.util.text;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.text.DecimalFormat;

/**
 * 文字工具：多色拼接文字、手机号校验、金额显示
 */
public class SpanUtil {

    /**
     * 是否是手机号：1开头的11位数字
     */
    public static boolean isPhone(String phone) {
        // matches needs the whole string to fit, so only a 1 followed by exactly ten digits
        // passes; twelve digits or a leading space fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 按下标拼接文字，每段用对应的颜色（如 #333333），颜色为空的段不着色
     */
    public static Spanned getColorSpanned(String[] colors, String[] texts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < texts.length; i++) {
            // A null segment counts as empty, keeping offsets in step with buildSpannedWithStyles.
            String text = texts[i] == null ? "" : texts[i];
            int start = builder.length();
            builder.append(text);
            // When colors is shorter than texts, the extra segments stay uncoloured; parseColor
            // throws IllegalArgumentException on text it cannot read.
            if (i < colors.length && !TextUtils.isEmpty(colors[i])) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colors[i])), start,
                        builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * 按下标拼接文字，每段用对应的颜色；样式为 "bold" 的段加粗
     */
    public static Spanned buildSpannedWithStyles(String[] texts, String[] colors, String[] styles) {
        // The cast holds because getColorSpanned returns the SpannableStringBuilder it built.
        SpannableStringBuilder builder = (SpannableStringBuilder) getColorSpanned(colors, texts);
        int start = 0;
        for (int i = 0; i < texts.length; i++) {
            // Same length rule as getColorSpanned: texts {"ab", null, "c"} give ranges 0-2, 2-2
            // and 2-3.
            int end = start + (texts[i] == null ? 0 : texts[i].length());
            if (i < styles.length && "bold".equals(styles[i])) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = end;
        }
        return builder;
    }

    /**
     * 金额显示，保留两位小数；value 为数字或数字文字，不是数字时原样返回
     */
    public static String formatPrice(Object value) {
        if (value == null) {
            return "";
        }
        double number;
        if (value instanceof Number) {
            number = ((Number) value).doubleValue();
        } else {
            try {
                number = Double.parseDouble(value.toString());
            } catch (NumberFormatException e) {
                return value.toString();
            }
        }
        // Always two decimals: 3 gives "3.00" and the text "1.5" gives "1.50".
        return new DecimalFormat("0.00").format(number);
    }
}
