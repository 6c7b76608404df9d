/*
 * Adds tab titles to the page adapter; setPages replaces both lists together, and titles needs an
 * entry for every page, or getPageTitle goes past its end.
 */
package modulebase.ui.adapter;

import java.util.ArrayList;

import modulebase.ui.pages.MBaseViewPage;

/**
 * ViewPager 适配器，每页带标题（TabLayout.setupWithViewPager 显示）
 */
public class MBasePageStringAdapter extends MBasePageAdapter {
    protected ArrayList<String> titles = new ArrayList<>();

    public MBasePageStringAdapter() {
        super(new ArrayList<MBaseViewPage>());
    }

    public void setPages(ArrayList<MBaseViewPage> pagers, ArrayList<String> titles) {
        this.pagers = pagers;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
