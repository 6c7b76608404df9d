/*
 * Page adapter with a title and an optional icon per tab; addItem appends a page, its title and
 * its icon at the same index in three parallel lists.
 */
package modulebase.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.ArrayList;

import modulebase.ui.pages.MBaseViewPage;

/**
 * ViewPager 适配器，每页带标题和图标（图标为0时只有标题）
 */
public class MBasePageStringIconAdapter extends MBasePageStringAdapter {
    private ArrayList<Integer> icons = new ArrayList<>();

    public void addItem(MBaseViewPage page, String title, int icon) {
        pagers.add(page);
        titles.add(title);
        icons.add(icon);
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = titles.get(position);
        int icon = icons.get(position);
        if (icon == 0) {
            return title;
        }
        //图标在标题前
        SpannableString span = new SpannableString("  " + title);
        // The icon's context is taken from the page's own view.
        span.setSpan(new ImageSpan(pagers.get(position).getView().getContext(), icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
