/*
 * Formats a date for list rows, using a longer pattern the further the date is from now.
 */
package brirolin.ui.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 列表中的时间显示
 */
public class DateFormatter {

    /**
     * 今天显示"HH:mm"，今年显示"MM-dd HH:mm"，更早显示"yyyy-MM-dd HH:mm"
     */
    public static String formatCreateTime(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        String pattern = "yyyy-MM-dd HH:mm";
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            // Day of year is compared only within the same year: a time from today shows HH:mm,
            // another day this year adds MM-dd, and any other year, past or future, adds the year.
            pattern = now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd HH:mm";
        }
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared; that
        // class is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
