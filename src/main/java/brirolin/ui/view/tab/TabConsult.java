/*
 * A TabLayout that builds one custom tab view per label from tab_consult and keeps a count badge
 * on each tab. Set the labels with setTabTxt, then call setTabConsult before any count call,
 * because counts are read from and written to each tab's custom view. Each public count method
 * reduces to setCount with an operation code: 1 adds, 2 subtracts and 3 sets. String amounts are
 * parsed with MoneyUtil.toInt first.
 */
package brirolin.ui.view.tab;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.utils.string.MoneyUtil;

import java.util.ArrayList;

import brirolin.R;

/**
 * 咨询tab布局
 */
public class TabConsult extends TabLayout {
    private String[] tabTxts;
    private ArrayList<Integer> icons;

    public TabConsult(Context context) {
        super(context);
    }

    public TabConsult(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabConsult(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIcon(ArrayList<Integer> icons) {
        this.icons = icons;
    }

    public void setTabTxt(String[] tabTxts) {
        this.tabTxts = tabTxts;
    }

    public void setTabConsult() {
        // With no labels the existing tabs are kept rather than cleared.
        if (tabTxts == null || tabTxts.length < 1) return;
        removeAllTabs();
        Context context = getContext();
        for (int i = 0; i < tabTxts.length; i++) {
            Tab tab = newTab();
            View view = LayoutInflater.from(context).inflate(R.layout.tab_consult, null);
            ((TextView) view.findViewById(R.id.tad_tv)).setText(tabTxts[i]);
            tab.setCustomView(view);
            addTab(tab);
        }
    }

    /**
     * The single-argument add and subtract both change the count by 1.
     */
    public void countAdd(int index) {
        countAdd(index, 1);
    }

    public void countAdd(int index, String number) {
        countAdd(index, MoneyUtil.toInt(number));
    }

    public void countAdd(int index, int number) {
        setCount(index, 1, number);
    }

    public void countDelecte(int index) {
        countDelecteNumber(index, 1);
    }

    public void countDelecteNumber(int index, String number) {
        countDelecteNumber(index, MoneyUtil.toInt(number));
    }

    public void countDelecteNumber(int index, int number) {
        setCount(index, 2, number);
    }

    public void countRest(int index, String number) {
        countRest(index, MoneyUtil.toInt(number));
    }
    public void countRest(int index, int number) {
        setCount(index, 3, number);
    }

    /**
     * Reads the badge's current text as an int, falling back to 0, then applies the operation. The
     * result is clamped at 0, and a zero count hides the badge. For example, a badge of "3" with a
     * subtract of 5 gives -2, which is clamped to 0, and the badge is hidden.
     */
    private void setCount(int index, int getState, int number) {
        // Out-of-range indexes at or above the tab count are ignored.
        if (index >= getTabCount()) return;
        Tab tab = getTabAt(index);
        // Only tabs built by setTabConsult have a custom view containing tab_count_tv.
        View cuView = tab.getCustomView();
        TextView countTv = (TextView) cuView.findViewById(R.id.tab_count_tv);
        String countStr = countTv.getText().toString();
        int preCount = MoneyUtil.toInt(countStr, 0);
        switch (getState) {
            case 1: {//相加
                preCount += number;
                break;
            }
            case 2: {//相减
                preCount -= number;
                break;
            }
            case 3: {//重置
                preCount = number;
                break;
            }
        }
        // Values above zero are kept and the rest become zero, so the badge never shows a negative
        // count.
        preCount = preCount > 0 ? preCount : 0;
        int preCountVisibility = preCount == 0 ? GONE : VISIBLE;
        countTv.setText(String.valueOf(preCount));
        countTv.setVisibility(preCountVisibility);
    }

}
