/*
 * Shows the user's articles on two pager pages, each an ArticlesPage: index 0 is built with false
 * and index 1 with true, matching the titles for published and drafts. A TabLayoutView and the
 * ViewPager follow each other in both directions. The bar's second text opens
 * MDocArtCompileActivity to write an article. onRestart makes both pages request again.
 */
package dranodor.ui.activity.article;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import dranodor.R;
import dranodor.ui.articles.ArticlesPage;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.tab.TabLayoutView;

/**
 * 我的文章：已发布、草稿箱两页
 */
public class MDocArticlesActivity extends MBaseNormalBar {
    private TabLayoutView tabLayoutView;
    private ViewPager viewPager;
    /**
     * Titles by page index; setTabText changes this array in place, so index must be 0 or 1.
     */
    private String[] tabTitles = new String[]{"已发布", "草稿箱"};
    private ArticlesPage[] pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_articles);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的文章");
        setBarTvText(2, "写文章");
        tabLayoutView = (TabLayoutView) findViewById(R.id.tab_layout_view);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayoutView.setTabTitle(tabTitles);
        // Tab taps move the pager and swipes select the tab, so the two stay in step whichever one
        // the user touches.
        tabLayoutView.setOnTabOptionListener(new TabLayoutView.TabOptionListenerBase() {
            @Override
            public void onTabSelected(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayoutView.selectTab(position, false);
            }
        });
        // Must exist before setAdapter, because getCount and instantiateItem read pages.
        pages = new ArticlesPage[]{new ArticlesPage(this, false), new ArticlesPage(this, true)};
        viewPager.setAdapter(new PagesAdapter());
    }

    /**
     * 修改 tab 的文字，如草稿箱的篇数
     */
    public void setTabText(int index, String text) {
        tabTitles[index] = text;
        tabLayoutView.setTabTitle(tabTitles);
        // After the titles are replaced, the tab for the visible page is selected again so the
        // highlight matches the pager.
        tabLayoutView.selectTab(viewPager.getCurrentItem(), false);
    }

    @Override
    protected void option() {
        startActivity(new android.content.Intent(this, MDocArtCompileActivity.class));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart follows a return from a stopped state, for example coming back from the
        // writing screen, so both lists reload.
        for (ArticlesPage page : pages) {
            page.doRequest();
        }
    }

    /**
     * Each page owns its view for the life of the activity; the adapter only attaches and detaches
     * it.
     */
    class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages[position].getView();
            // The same view is reused, so it is added only when it has no parent and is never
            // added twice.
            if (view.getParent() == null) {
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
