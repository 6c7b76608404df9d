/*
 * Sorts follow-up patients in place by the pinyin initials of patDisplayname, falling back to the
 * real patName when that is null or empty.
 */
package mpat.ui.sort;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mpat.net.res.pat.group.FollowDocpatVoResult;
import mpat.ui.utils.PinyinUtils;

/**
 * 随访患者按显示名（备注名或姓名）的拼音排序
 */
public class FollowPatSorter {

    public static void sort(List<FollowDocpatVoResult> list) {
        Collections.sort(list, new Comparator<FollowDocpatVoResult>() {
            @Override
            public int compare(FollowDocpatVoResult a, FollowDocpatVoResult b) {
                // Keys are recomputed on every comparison. Equal keys keep their earlier order
                // because Collections.sort is stable, and a null name converts to an empty key
                // that sorts first.
                return getLetter(a).compareTo(getLetter(b));
            }
        });
    }

    private static String getLetter(FollowDocpatVoResult pat) {
        String name = pat.followDocpat == null ? null : pat.followDocpat.patDisplayname;
        if (TextUtils.isEmpty(name)) {
            name = pat.userPat.patName;
        }
        return PinyinUtils.convert(name);
    }
}
