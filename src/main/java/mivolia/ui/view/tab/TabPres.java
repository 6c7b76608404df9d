/*
 * Tab bar whose tabs each carry a centered custom TextView that can show a count after its title.
 * setTabTxt must supply titles first. setTabConsult must run after the tabs exist, because it
 * installs the views that setTextTab and countRest cast and write to.
 */
package mivolia.ui.view.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 处方列表的标签：每个标签是一个文字视图，可在标题后显示数量
 */
public class TabPres extends TabLayout {
    /**
     * Titles by tab position. They are also the base text that countRest rebuilds from.
     */
    private String[] tabTxt;

    public TabPres(Context context) {
        super(context);
    }

    public TabPres(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabTxt(String[] tabTxt) {
        this.tabTxt = tabTxt;
    }

    /**
     * 给每个标签设置文字视图，选中为蓝色
     */
    public void setTabConsult() {
        // The first matching state set wins: selected is blue, and the empty set matches every
        // other state as dark gray.
        ColorStateList colors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xff0893ff, 0xff333333});
        for (int i = 0; i < getTabCount(); i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(colors);
            getTabAt(i).setCustomView(tv);
        }
        setTextTab();
    }

    /**
     * 按 setTabTxt 的标题刷新标签文字
     */
    public void setTextTab() {
        // Stops at whichever is shorter, the tab count or the titles, so extra tabs keep empty
        // text.
        for (int i = 0; i < getTabCount() && i < tabTxt.length; i++) {
            getTabText(i).setText(tabTxt[i]);
        }
    }

    /**
     * 在第 index 个标签的标题后显示数量，数量为 0 时只显示标题
     */
    public void countRest(int index, int count) {
        // For example, title "Done" with count 3 shows "Done(3)", while a count of 0 or below
        // shows "Done".
        getTabText(index).setText(count > 0 ? tabTxt[index] + "(" + count + ")" : tabTxt[index]);
    }

    private TextView getTabText(int index) {
        // Returns the TextView installed by setTabConsult.
        return (TextView) getTabAt(index).getCustomView();
    }
}
