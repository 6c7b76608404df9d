/*
 * Formats and parses dates with SimpleDateFormat under Locale.CHINA. formatDate takes a Date,
 * epoch milliseconds as a Number, or text; text is tried as a millisecond string and then against
 * three patterns from most to least precise, and text that fits none comes back unchanged. Every
 * named constant below equals DATE_PATTERN, DATE_TIME_PATTERN or FORMAT_SHORT, so changing one of
 * those patterns changes all its aliases.
 */
package com.library.baseui.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示与解析
 */
public class DateUtil {
    /** 年月日 */
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String FORMAT_DATE = DATE_PATTERN;
    public static final String DATE_FORMAT = DATE_PATTERN;
    public static final String DEFAULT_FORMAT = DATE_PATTERN;
    public static final String PATTERN_NOTICE = DATE_PATTERN;
    public static final String PATTERN_REPORT = DATE_PATTERN;
    /** 年月日 时分 */
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_DATE_TIME = DATE_TIME_PATTERN;
    public static final String DATE_TIME_FORMAT = DATE_TIME_PATTERN;
    public static final String TIME_FORMAT = DATE_TIME_PATTERN;
    public static final String SERVICE_TIME_FORMAT = DATE_TIME_PATTERN;
    public static final String PAY_TIME_FORMAT = DATE_TIME_PATTERN;
    public static final String RECORD_TIME_FORMAT = DATE_TIME_PATTERN;
    public static final String PATTERN_RECORD = DATE_TIME_PATTERN;
    public static final String PATTERN_ORDER = DATE_TIME_PATTERN;
    /** 月日 时分 */
    public static final String FORMAT_SHORT = "MM-dd HH:mm";

    /**
     * 按默认格式（年月日 时分）显示
     */
    public static String formatDate(Object date) {
        return formatDate(date, DATE_TIME_PATTERN);
    }

    /**
     * 按格式显示时间
     *
     * @param date Date、毫秒数或日期文字
     */
    public static String formatDate(Object date, String pattern) {
        if (date == null) {
            return "";
        }
        Date value = null;
        if (date instanceof Date) {
            value = (Date) date;
        } else if (date instanceof Number) {
            value = new Date(((Number) date).longValue());
        } else {
            String text = date.toString();
            // Ten or more digits are taken as epoch milliseconds; shorter digit strings go on to
            // pattern parsing.
            if (text.matches("\\d{10,}")) {
                value = new Date(Long.parseLong(text));
            } else {
                // The longest pattern goes first because parse reads only a prefix; a
                // date-and-minute string would also pass the date-only pattern and lose its time
                // if that were tried earlier.
                value = parse(text, "yyyy-MM-dd HH:mm:ss");
                if (value == null) value = parse(text, DATE_TIME_PATTERN);
                if (value == null) value = parse(text, DATE_PATTERN);
            }
            if (value == null) {
                return text;
            }
        }
        // A new formatter on each call means no SimpleDateFormat is shared, since that class is
        // not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(value);
    }

    /**
     * 时长显示，如 65 秒得 01:05
     */
    public static String formatDuration(int seconds) {
        // Minutes are not capped at 59: 3700 seconds gives 61:40.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 解析时间文字，pattern 为 null 时按 年月日 时分；解析不了返回 null
     */
    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // A null pattern falls back to DATE_TIME_PATTERN; parse starts at the beginning of the
            // text and ignores anything after a match.
            return new SimpleDateFormat(pattern == null ? DATE_TIME_PATTERN : pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
