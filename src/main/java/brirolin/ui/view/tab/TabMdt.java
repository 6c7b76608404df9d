/*
 * A tab bar built on the module's base Tab class that uses the tab_mdt layout for each tab.
 * setTabMdt rebuilds all tabs from the inherited tabTxts labels, and getCountTv shows the base
 * class where each tab's count TextView is in this layout.
 */
package brirolin.ui.view.tab;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import brirolin.R;
import modulebase.ui.view.tab.Tab;

/**
 * MDT tab布局
 */
public class TabMdt extends Tab {

    public TabMdt(Context context) {
        super(context);
    }

    public TabMdt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabMdt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTabMdt() {
        // With no labels the existing tabs are kept.
        if (tabTxts == null || tabTxts.length < 1) return;
        removeAllTabs();
        Context context = getContext();
        for (int i = 0; i < tabTxts.length; i++) {
            TabLayout.Tab tab = newTab();
            View view = LayoutInflater.from(context).inflate(R.layout.tab_mdt, null);
            ((TextView) view.findViewById(R.id.tad_tv)).setText(tabTxts[i]);
            tab.setCustomView(view);
            addTab(tab);
        }
    }

    @Override
    protected TextView getCountTv(View cuView) {
        return (TextView) cuView.findViewById(R.id.tab_count_tv);
    }
}
