/*
 * Serves ViewPager pages from the views of MBaseViewPage objects. The key object for each page is
 * its View itself, which is why isViewFromObject compares by identity and destroyItem casts the
 * object back to View.
 */
package modulebase.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import modulebase.ui.pages.MBaseViewPage;

/**
 * ViewPager 适配器，每页是一个 MBaseViewPage
 */
public class MBasePageAdapter extends PagerAdapter {
    public ArrayList<MBaseViewPage> pagers;

    public MBasePageAdapter(ArrayList<MBaseViewPage> pagers) {
        this.pagers = pagers;
    }

    @Override
    public int getCount() {
        return pagers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pagers.get(position).getView();
        // A page's view may still be attached from an earlier instantiateItem, and addView throws
        // for a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
