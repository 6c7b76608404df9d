/*
 * Sorts patient details in place by the pinyin initials of patDisplayname, falling back to the
 * real patName when that is null or empty.
 */
package mpat.ui.sort;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mpat.net.res.pat.details.PatDetails;
import mpat.ui.utils.PinyinUtils;

/**
 * 患者按显示名（备注名或姓名）的拼音排序
 */
public class PatDetailsSorter {

    public static void sort(List<PatDetails> list) {
        Collections.sort(list, new Comparator<PatDetails>() {
            @Override
            public int compare(PatDetails a, PatDetails b) {
                // Keys are recomputed on every comparison. Because Collections.sort is stable,
                // equal keys keep their order, and a null name gives an empty key that sorts
                // first.
                return getLetter(a).compareTo(getLetter(b));
            }
        });
    }

    private static String getLetter(PatDetails pat) {
        String name = pat.followDocpat == null ? null : pat.followDocpat.patDisplayname;
        if (TextUtils.isEmpty(name)) {
            name = pat.userPat.patName;
        }
        return PinyinUtils.convert(name);
    }
}
