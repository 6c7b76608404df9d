/*
 * Activity base with a standard title bar holding a back button, a title and a right button. Each
 * setContentView variant passes the action_bar_normal layout to the parent, initView binds the bar
 * views, and clicks on the side buttons go to onBackBar and option. The protected helpers change
 * bar texts, icons, colors and the bottom line, and they need initView to have run, because the
 * view fields are null before then.
 */
package modulebase.ui.action;

import android.view.View;
import android.widget.TextView;

import com.library.baseui.view.util.ActionBarUtils;

import modulebase.R;
import modulebase.ui.activity.MBaseActivity;

/**
 * 普通标题栏：左边返回，中间标题，右边按钮
 */
public class MBaseNormalBar extends MBaseActivity {
    private TextView barLeftTv;
    private TextView barTitleTv;
    private TextView barRightTv;
    private View barLineView;

    @Override
    public void setContentView(int layoutResID) {
        // Layout-only variants default showLoading to false, so no loading view is shown unless a
        // caller asks for it.
        super.setContentView(layoutResID, R.layout.action_bar_normal, false);
    }

    @Override
    public void setContentView(int layoutResID, boolean showLoading) {
        super.setContentView(layoutResID, R.layout.action_bar_normal, showLoading);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view, R.layout.action_bar_normal, false);
    }

    @Override
    public void setContentView(View view, boolean showLoading) {
        super.setContentView(view, R.layout.action_bar_normal, showLoading);
    }

    @Override
    protected void initView() {
        // These IDs must exist in action_bar_normal; otherwise findViewById returns null, and the
        // listener setup below fails.
        barLeftTv = (TextView) findViewById(R.id.bar_left_tv);
        barTitleTv = (TextView) findViewById(R.id.bar_title_tv);
        barRightTv = (TextView) findViewById(R.id.bar_right_tv);
        barLineView = findViewById(R.id.bar_line_view);
        // Only the left and right views get the click listener; the title stays non-clickable.
        barLeftTv.setOnClickListener(this);
        barRightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Bar clicks return early, and any other view ID goes on to the parent's onClick.
        if (id == R.id.bar_left_tv) {
            onBackBar();
            return;
        }
        if (id == R.id.bar_right_tv) {
            option();
            return;
        }
        super.onClick(v);
    }

    /**
     * 显示返回按钮
     */
    protected void setBarBack() {
        // An empty string shows only the back icon; setBarBackClose uses the same icon with the
        // text 关闭.
        ActionBarUtils.setTextDrawable(this, barLeftTv, R.drawable.back, "", 0);
        barLeftTv.setVisibility(View.VISIBLE);
    }

    /**
     * 显示返回按钮，文字为关闭
     */
    protected void setBarBackClose() {
        ActionBarUtils.setTextDrawable(this, barLeftTv, R.drawable.back, "关闭", 0);
        barLeftTv.setVisibility(View.VISIBLE);
    }

    /**
     * 白色标题栏，深色文字
     */
    protected void setBarColor() {
        setBarColors(0xFFFFFFFF, 0xFF333333);
    }

    /**
     * 收入页：蓝色标题栏，白色文字
     */
    protected void setIncomeBarColor() {
        setBarColors(0xFF0893FF, 0xFFFFFFFF);
    }

    private void setBarColors(int barColor, int textColor) {
        // barView is the inherited bar container, and all three texts get the same color.
        barView.setBackgroundColor(barColor);
        barLeftTv.setTextColor(textColor);
        barTitleTv.setTextColor(textColor);
        barRightTv.setTextColor(textColor);
    }

    /**
     * 标题栏下方的分割线
     */
    protected void setBarLineShow(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden line takes up no space.
        barLineView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * @param index 0 左边，1 标题，2 右边
     */
    protected void setBarTvText(int index, String text) {
        TextView tv = getBarTv(index);
        tv.setText(text);
        // Setting text also makes the view visible, so a hidden right button appears as soon as it
        // gets text.
        tv.setVisibility(View.VISIBLE);
    }

    protected void setBarTvText(int index, int color, String text) {
        TextView tv = getBarTv(index);
        tv.setTextColor(color);
        tv.setText(text);
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * 设置图标（显示在文字左边）
     */
    protected void setBarTvText(int index, int iconRes) {
        TextView tv = getBarTv(index);
        // Keeps the view's current text and only adds the icon, so earlier text set through the
        // other overloads stays.
        ActionBarUtils.setTextDrawable(this, tv, iconRes, tv.getText().toString(), 0);
        tv.setVisibility(View.VISIBLE);
    }

    private TextView getBarTv(int index) {
        // Any index other than 0 or 1 falls through to the right button; for example, 2 and 5 both
        // return barRightTv.
        if (index == 0) {
            return barLeftTv;
        }
        if (index == 1) {
            return barTitleTv;
        }
        return barRightTv;
    }
}
