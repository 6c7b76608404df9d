/*
 * Extends TabLayout so that each tab can show a count badge. Subclasses build each tab's custom
 * view and return its badge TextView from getCountTv, which countRest then updates. tabTxts is
 * only stored here, for subclasses to read.
 */
package modulebase.ui.view.tab;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 带数量提示的 TabLayout，子类创建 tab 的布局并给出数量控件
 */
public abstract class Tab extends TabLayout {
    protected String[] tabTxts;

    public Tab(Context context) {
        super(context);
    }

    public Tab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Tab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTabTxt(String[] tabTxts) {
        this.tabTxts = tabTxts;
    }

    /**
     * 设置 index 处 tab 的数量，0 时不显示
     */
    public void countRest(int index, int number) {
        // An index at or past the tab count is ignored.
        if (index >= getTabCount()) {
            return;
        }
        View cuView = getTabAt(index).getCustomView();
        // A tab that has no custom view has no badge, so it is skipped.
        if (cuView == null) {
            return;
        }
        TextView countTv = getCountTv(cuView);
        // Negative numbers are clamped to 0. For example, -3 shows "0" and is hidden, while 5
        // shows "5" and is visible.
        int count = number > 0 ? number : 0;
        countTv.setText(String.valueOf(count));
        countTv.setVisibility(count == 0 ? GONE : VISIBLE);
    }

    /**
     * tab 布局中显示数量的控件
     */
    protected abstract TextView getCountTv(View cuView);
}
