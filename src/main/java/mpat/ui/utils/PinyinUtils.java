/*
 * Builds an uppercase initials key. ASCII letters and digits are kept and other ASCII is dropped;
 * every other character is encoded as GB2312 and looked up by its area-position code in CODES.
 */
package mpat.ui.utils;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母（大写），字母和数字保留，其它字符去掉。例："阿莫西林 0.25g" 为 "AMXL025G"
 */
public class PinyinUtils {
    //GB2312 一级汉字按拼音排列，各首字母的起始区位码
    private static final int[] CODES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4558, 4558, 4684, 4925, 5249, 5590};
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static String convert(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            return "";
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128) {
                if (Character.isLetterOrDigit(c)) {
                    sb.append(Character.toUpperCase(c));
                }
                continue;
            }
            char letter = getFirstLetter(c);
            if (letter != 0) {
                sb.append(letter);
            }
        }
        return sb.toString();
    }

    private static char getFirstLetter(char c) {
        byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (bytes.length < 2) {
            return 0;
        }
        // Each GB2312 byte minus 160 gives the area and the position. For example, bytes B0 A1
        // give 16*100+1 = 1601, which equals CODES[0] and so yields A.
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        if (code < CODES[0] || code >= CODES[26]) {
            return 0;
        }
        for (int i = 25; i >= 0; i--) {
            // The scan runs down from Z and picks the last start not above the code. Where
            // neighbouring starts are equal, as with the three 4558 entries, every letter but the
            // last of the run is skipped. CODES[26] only bounds Z.
            if (code >= CODES[i] && CODES[i] != CODES[i + 1]) {
                return LETTERS.charAt(i);
            }
        }
        return 0;
    }
}
