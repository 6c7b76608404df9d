/*
 * Accepts a keystroke only if the whole text after the edit is still a non-negative number with at
 * most two decimal places.
 */
package mivolia.ui.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 剂量输入：只能输入数字，最多两位小数
 */
public class DosageInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would look after the edit. For example, dest "1.2" with "5" typed
        // at the end gives "1.25".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // The pattern accepts "", "3.", ".5" and "1.25" but rejects "1.255" or a second dot.
        // Returning null keeps the edit, and returning "" drops it.
        if (result.matches("\\d*(\\.\\d{0,2})?")) {
            return null;
        }
        return "";
    }
}
