/*
 * Builds a chat-style action bar around an activity's content: every setContentView overload wraps
 * the given layout or view with the chat bar layout, and initView looks up the back, title, option
 * and tag views and hides all of them. Subclasses then reveal parts through setBarBack,
 * setBarTitle, setBarOption and setBarTag. Clicks on the bar are routed by view id to onBackBar,
 * option or the onClick(int) hook. Colors may be requested before the views exist; they are held
 * in clors and applied once initView runs.
 */
package mpat.ui.activity.action;

import android.view.View;
import android.widget.TextView;

import com.library.baseui.view.util.ActionBarUtils;

import modulebase.ui.activity.MBaseActivity;

import mpat.R;

public class ChatActionBar extends MBaseActivity implements View.OnClickListener {
    private TextView leftTv;
    private TextView titleTv;
    private TextView rightTv;
    private TextView tagTv;

    /**
     * Colors waiting to be applied, in the order left, title, right, background; null when none
     * are pending.
     */
    private int[] clors;

    /**
     * Gives all three bar texts one color and the background another; if called before initView
     * the values are only stored.
     */
    protected void setBarColor() {
        setViewColor(0xFF333333, 0xFF333333, 0xFF333333, 0xFFffffff);
    }

    @Override
    public void setContentView(int layoutResID, boolean isCanStush) {
        // Each overload hands the bar layout to the base class so the content sits under this bar;
        // the single-argument forms pass false for isCanStush.
        super.setContentView(layoutResID, R.layout.action_bar_chat, isCanStush);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID, R.layout.action_bar_chat, false);
    }

    @Override
    public void setContentView(View view, boolean isCanStush) {
        super.setContentView(view, R.layout.action_bar_chat, isCanStush);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view, R.layout.action_bar_chat, false);
    }

    @Override
    protected void initView() {
        leftTv = (TextView)findViewById(R.id.bar_left_tv);
        titleTv = (TextView)findViewById(R.id.bar_title_tv);
        rightTv = (TextView)findViewById(R.id.bar_right_tv);
        tagTv = (TextView)findViewById(R.id.tag_vip_tv);

        // All bar parts start hidden, so a screen shows only what it turns on itself.
        leftTv.setVisibility(View.GONE);
        titleTv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        tagTv.setVisibility(View.GONE);

        // Applies colors stored by an earlier setViewColor call, so it does not matter whether
        // colors are set before or after initView.
        setViewColor();
        setTvOnClick();
    }

    protected void setTvOnClick() {
        leftTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        // The title is clickable too; its id matches neither branch in onBarClick, so its clicks
        // reach onClick(int).
        titleTv.setOnClickListener(this);
    }

    private void setViewColor() {
        if (clors == null) {
            return;
        }
        // Expects exactly four entries, as filled by the four-argument setViewColor.
        setViewColor(clors[0], clors[1], clors[2], clors[3]);
    }

    private void setViewColor(int lColor, int tColor, int rColor, int bColor) {
        if (barView == null || leftTv == null || titleTv == null || rightTv == null) {
            // Views are not ready yet: keep the colors until initView applies them
            clors = new int[4];
            clors[0] = lColor;
            clors[1] = tColor;
            clors[2] = rColor;
            clors[3] = bColor;
            return;
        }
        barView.setBackgroundColor(bColor);
        leftTv.setTextColor(lColor);
        titleTv.setTextColor(tColor);
        rightTv.setTextColor(rColor);
    }

    @Override
    public void onClick(View v) {
        onBarClick(v.getId());
    }

    private void onBarClick(int id) {
        // Left id goes to onBackBar, right id to option, and any other id, such as the title, to
        // the onClick(int) hook; each branch returns, so only one handler runs.
        if (id == R.id.bar_left_tv) {
            onBackBar();
            return;
        }
        if (id == R.id.bar_right_tv) {
            option();
            return;
        }
        onClick(id);
    }

    protected void onBackBar() {
        onBackPressed();
    }

    protected void setRestView() {
        // Hides title, option and tag but leaves the back button as it is.
        titleTv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        tagTv.setVisibility(View.GONE);
    }

    protected void setBarBack() {
        // Shows only the back drawable, with empty text, on the left view.
        ActionBarUtils.setTextDrawable(this , leftTv, R.drawable.back,"", 0);
        leftTv.setVisibility(View.VISIBLE);
    }

    protected void setBarTitle(String text) {
        titleTv.setText(text);
        titleTv.setVisibility(View.VISIBLE);
    }

    protected void setBarTag(boolean yes) {
        tagTv.setVisibility(yes ? View.VISIBLE:View.GONE);
    }

    protected void setBarOption() {
        rightTv.setText("vip设置");
        rightTv.setVisibility(View.VISIBLE);
    }

    protected void option() {

    }

    protected void onClick(int id) {

    }
}
