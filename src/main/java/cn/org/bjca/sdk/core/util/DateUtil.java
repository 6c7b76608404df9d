/*
 * Formats the current time and parses date strings by pattern. detectPattern picks a pattern from
 * the characters a string contains, so its result can be passed to parseDate. Parse failures are
 * logged through CrashLogger and returned as null.
 */
package cn.org.bjca.sdk.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间日期工具类
 */
public class DateUtil {

    public static String formatNow(String pattern) {
        // A new formatter is made on each call in the default locale, so callers share no
        // formatter state.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 按指定格式解析日期，失败时返回null
     * @param pattern 日期格式
     * @param datetime 日期字符串
     * @return 解析后的日期
     */
    public static Date parseDate(String pattern, String datetime) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = sdf.parse(datetime);
        } catch (ParseException e) {
            // The log entry records both the pattern and the input that failed.
            CrashLogger.logWithMessage("日期格式转换异常->" + pattern + "->" + datetime, e);
            date = null;
        }
        return date;
    }

    /**
     * "年" takes precedence over "-", and ":" adds the time part. A string with neither marker
     * falls back to the date-only "年" pattern. A null str throws NullPointerException.
     */
    public static String detectPattern(String str) {
        String pattern = "yyyy年MM月dd日";
        if (str.contains("年")) {
            if (str.contains(":")) {
                pattern = "yyyy年MM月dd日 HH:mm:ss";
            } else {
                pattern = "yyyy年MM月dd日";
            }
        } else if (str.contains("-")) {
            if (str.contains(":")) {
                pattern = "yyyy-MM-dd HH:mm:ss";
            } else {
                pattern = "yyyy-MM-dd";
            }
        }
        return pattern;
    }
}
