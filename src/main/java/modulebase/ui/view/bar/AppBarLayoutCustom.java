/*
 * An AppBarLayout that turns each scroll offset into one of three states and passes it to a single
 * listener; offsets are ignored while no listener is set.
 */
package modulebase.ui.view.bar;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

/**
 * 监听折叠状态的AppBarLayout
 * state：1 展开，2 折叠，3 中间
 */
public class AppBarLayoutCustom extends AppBarLayout {

    public static final int STATE_EXPANDED = 1;
    public static final int STATE_COLLAPSED = 2;
    public static final int STATE_IDLE = 3;

    private AppBarChangeListener appBarChangeListener;

    public AppBarLayoutCustom(Context context) {
        super(context);
        addOnOffsetChangedListener(new OffsetChangedListener());
    }

    public AppBarLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnOffsetChangedListener(new OffsetChangedListener());
    }

    public void setAppBarChangeListener(AppBarChangeListener appBarChangeListener) {
        this.appBarChangeListener = appBarChangeListener;
    }

    class OffsetChangedListener implements OnOffsetChangedListener {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            if (appBarChangeListener == null) return;
            // offset is 0 when the bar is fully expanded and goes negative as it scrolls up, down
            // to -range. With range 300: 0 gives STATE_EXPANDED, -150 gives STATE_IDLE and -300
            // gives STATE_COLLAPSED. Zero is checked first, so a bar with range 0 reports
            // expanded.
            int range = appBarLayout.getTotalScrollRange();
            int state = STATE_IDLE;
            if (offset == 0) {
                state = STATE_EXPANDED;
            } else if (Math.abs(offset) >= range) {
                state = STATE_COLLAPSED;
            }
            appBarChangeListener.onAppBarChanged(appBarLayout, state, offset, range);
        }
    }

    public interface AppBarChangeListener {
        void onAppBarChanged(AppBarLayout appBarLayout, int state, int offset, int range);
    }
}
