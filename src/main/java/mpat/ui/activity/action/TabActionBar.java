/*
 * Wraps content with a tab-style bar holding a back button, two tabs and a line view whose
 * visibility callers control. Exactly one tab is marked selected at a time: the start tab at
 * first, then whichever was last clicked, and each tab click reports its page index, 0 or 1, to
 * the onPageOption hook. Back clicks go to onBackBar and any other id to onClick(int).
 */
package mpat.ui.activity.action;

import android.view.View;
import android.widget.TextView;

import com.library.baseui.view.util.ActionBarUtils;

import modulebase.ui.activity.MBaseActivity;

import mpat.R;

public class TabActionBar extends MBaseActivity implements View.OnClickListener {
    private TextView leftTv;
    private TextView tabStartTv;
    private TextView tabEndTv;
    private View lineView;

    @Override
    public void setContentView(int layoutResID, boolean isCanStush) {
        super.setContentView(layoutResID, R.layout.action_bar_tab, isCanStush);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID, R.layout.action_bar_tab, false);
    }

    @Override
    public void setContentView(View view, boolean isCanStush) {
        super.setContentView(view, R.layout.action_bar_tab, isCanStush);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view, R.layout.action_bar_tab, false);
    }

    @Override
    protected void initView() {
        leftTv = (TextView)findViewById(R.id.bar_left_tv);
        tabStartTv = (TextView)findViewById(R.id.tag_start_tv);
        tabEndTv = (TextView)findViewById(R.id.tag_end_tv);
        lineView = (View)findViewById(R.id.line);

        // The start tab begins selected without an onPageOption call, so the hook is not told
        // about this initial state.
        tabStartTv.setSelected(true);
        setTvOnClick();
    }

    protected void setTvOnClick() {
        leftTv.setOnClickListener(this);
        tabStartTv.setOnClickListener(this);
        tabEndTv.setOnClickListener(this);
    }

    protected void setLineShow(boolean isShow) {
        lineView.setVisibility(isShow ? View.VISIBLE:View.GONE);
    }

    @Override
    public void onClick(View v) {
        onBarClick(v.getId());
    }

    private void onBarClick(int id) {
        // Selecting one tab always clears the other before the hook runs; e.g. clicking the end
        // tab leaves start unselected and calls onPageOption(1). Clicking a tab that is already
        // selected still calls the hook again.
        if (id == R.id.bar_left_tv) {
            onBackBar();
            return;
        }
        if (id == R.id.tag_start_tv) {
            tabStartTv.setSelected(true);
            tabEndTv.setSelected(false);
            onPageOption(0);
            return;
        }
        if (id == R.id.tag_end_tv) {
            tabStartTv.setSelected(false);
            tabEndTv.setSelected(true);
            onPageOption(1);
            return;
        }
        onClick(id);
    }

    protected void onBackBar() {
        onBackPressed();
    }

    protected void setBarBack() {
        ActionBarUtils.setTextDrawable(this , leftTv, R.drawable.back,"", 0);
        leftTv.setVisibility(View.VISIBLE);
    }

    /**
     * Empty hook receiving 0 for the start tab and 1 for the end tab.
     */
    protected void onPageOption(int index) {

    }

    protected void onClick(int id) {

    }
}
