/*
 * Lays out a horizontal row of equal-width text tabs built from a title array, with the selected
 * tab shown in a highlight colour. Each tab's tag holds its index, so a click goes through onClick
 * to selectTab with notification on. setTabTitle rebuilds the row and selects the first tab
 * silently. selectIndex remembers the current selection, so repainting only happens when it
 * changes.
 */
package modulebase.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一排文字 tab，点击选中并通知监听
 */
public class TabLayoutView extends LinearLayout implements View.OnClickListener {
    private static final int COLOR_SELECTED = 0xFF2A8BE6;
    private static final int COLOR_NORMAL = 0xFF666666;
    /**
     * Holds the tabs in the same order as the titles, so a title index is also an index into this
     * list.
     */
    private List<TextView> tabs = new ArrayList<>();
    private TabOptionListenerBase onTabOptionListener;
    /**
     * -1 means nothing is selected yet, so the first selectTab call always repaints.
     */
    private int selectIndex = -1;

    public TabLayoutView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabOptionListener(TabOptionListenerBase onTabOptionListener) {
        this.onTabOptionListener = onTabOptionListener;
    }

    public void setTabTitle(String[] titles) {
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < titles.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(COLOR_NORMAL);
            // The tag stores the tab's position, which onClick reads back.
            tv.setTag(i);
            tv.setOnClickListener(this);
            // A width of 0 with weight 1 gives every tab an equal share of the row.
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tv);
        }
        // Reset so that selectTab(0) repaints the newly created views even if index 0 was selected
        // before.
        selectIndex = -1;
        selectTab(0, false);
    }

    public void setTabVisible(int index, boolean isVisible) {
        tabs.get(index).setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setTabEnabled(int index, boolean isEnabled) {
        tabs.get(index).setEnabled(isEnabled);
    }

    /**
     * @param isNotify 是否通知监听
     */
    public void selectTab(int index, boolean isNotify) {
        // Repainting is skipped when the index is unchanged, but the listener below is still
        // notified, so clicking the current tab fires onTabSelected again.
        if (index != selectIndex) {
            for (int i = 0; i < tabs.size(); i++) {
                tabs.get(i).setSelected(i == index);
                tabs.get(i).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
            }
            selectIndex = index;
        }
        if (isNotify && onTabOptionListener != null) {
            onTabOptionListener.onTabSelected(index);
        }
    }

    @Override
    public void onClick(View v) {
        selectTab((Integer) v.getTag(), true);
    }

    public interface TabOptionListenerBase {
        void onTabSelected(int position);
    }
}
