/*
 * Wraps a RefreshList that fills the frame and exposes it, so callers set the adapter and
 * listeners on the list directly. setHint lazily adds one header row above the items.
 */
package mpat.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.list.library.view.refresh.swipe.RefreshList;

/**
 * 患者列表：可下拉刷新的列表，列表头部可显示提示（如患者人数）
 */
public class PatsLayout extends FrameLayout {
    private RefreshList listView;
    private TextView hintTv;

    public PatsLayout(Context context) {
        this(context, null);
    }

    public PatsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new RefreshList(context);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RefreshList getListView() {
        return listView;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout layout) {
        // This only tints the given layout's refresh indicator; it does not attach that layout to
        // this view.
        layout.setColorSchemeColors(0xFF0893FF);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * 列表头部的提示，第一次设置时加到列表的第 0 项
     */
    public void setHint(String hint) {
        // Later calls only change the text, so the header is never added twice.
        if (hintTv == null) {
            hintTv = new TextView(getContext());
            // The padding is 12dp in pixels: at density 2 it is 24 px left and right and 12 px top
            // and bottom.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            hintTv.setPadding(padding, padding / 2, padding, padding / 2);
            hintTv.setTextColor(0xFF999999);
            hintTv.setBackgroundColor(0xFFF5F5F5);
            listView.addHeaderView(hintTv);
        }
        hintTv.setText(hint);
    }
}
