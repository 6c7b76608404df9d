/*
 * Converts non-negative integers below 100 to Chinese numerals; larger ones come back as plain
 * digits.
 */
package mivolia.ui.utils;

/**
 * 数字转中文数字，如 12 转为 十二
 */
public class ChineseNumbers {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static String toChineseNumber(int number) {
        if (number < 10) {
            return DIGITS[number];
        }
        if (number < 100) {
            int ten = number / 10;
            int one = number % 10;
            // Tens of one drop the leading digit: 12 gives 十二, 20 gives 二十 and 35 gives 三十五.
            return (ten == 1 ? "" : DIGITS[ten]) + "十" + (one == 0 ? "" : DIGITS[one]);
        }
        return String.valueOf(number);
    }
}
