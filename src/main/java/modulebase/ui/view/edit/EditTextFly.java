/*
 * An EditText that scrolls its own text inside a ScrollView or NestedScrollView and passes finger
 * movement it cannot use to an OnMoveListener. On the first touch it finds the scroll parent and
 * line limit once; while the text has more lines than that limit, a touch-down stops the parent
 * from intercepting and up or cancel releases it. Each move decides whether the text itself can
 * still scroll in the drag direction; if not, the step goes out negated through notifyMove. The
 * touch listener always returns false, so the EditText's own touch handling still runs.
 */
package modulebase.ui.view.edit;

import android.content.Context;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ScrollView;

public class EditTextFly extends EditText {

    private boolean scrolled;
    private boolean notTouch;
    private OnMoveListener onMoveListener;

    /**
     * downY is where the gesture began and lastY where the last move ended; a lastY of 0 means no
     * move has been seen yet.
     */
    private float downY,lastY; /** 移动指定距离最后一次移动位置*/
    private boolean parentResolved;
    private ViewParent scrollParent;

    private int maxLines;

    public EditTextFly(Context context) {
        super(context);
        initView();
    }

    public EditTextFly(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditTextFly(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView(){
        initTouchListener();
    }

    public void setNotTouch(boolean is){
        notTouch = is;
    }

    public void setMaxLinesNumber(int number) {
        maxLines = number;
    }

    public void setMaxLengths(int maxLengths) {
        setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLengths)
        });
    }

    /**
     * Lets the caller set the scroll parent directly; a ScrollView or NestedScrollView found later
     * by resolveScrollParent replaces it.
     */
    public void setViewParent(ViewParent viewParent) {
        scrollParent = viewParent;
    }

    /**
     * Runs only once per view. When no line limit was set it takes the EditText's own max lines,
     * which needs API 16, then walks at most ten ancestors for the nearest ScrollView or
     * NestedScrollView.
     */
    private void resolveScrollParent() {
        if(parentResolved)return;
        parentResolved = true;
        if(maxLines==0&&(Build.VERSION.SDK_INT>=16))maxLines = getMaxLines();
        ViewParent viewParent = getParent();
        for(int index=0;index<10&&viewParent!=null;index++){
            if(viewParent instanceof ScrollView){
                scrollParent = viewParent; break;
            }else if(viewParent instanceof NestedScrollView){
                scrollParent = viewParent; break;
            }else {
                viewParent = viewParent.getParent();
            }
        }
    }

    private void initTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (notTouch) {
                    return false;
                }
                resolveScrollParent();
                if (scrollParent == null) {
                    return false;
                }
                // Text that fits within maxLines has nothing to scroll, so the parent keeps the
                // gesture.
                if (getLineCount() <= maxLines) return false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scrolled = false;
                        downY = event.getRawY();
                        lastY = 0;
                        scrollParent.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float currentY = event.getRawY();
                        if (lastY == 0) lastY = currentY;
                        // absY is the whole drag since touch-down: positive when the finger moves
                        // down, which only helps if the text is scrolled away from the top;
                        // negative needs canScroll to show text is left below.
                        float absY = currentY - downY;
                        if (absY == 0) break;
                        boolean handled = false;
                        if (absY > 0 && getScrollY() > 0) handled = true;
                        if (absY < 0) handled = canScroll();
                        if (!scrolled) scrolled = handled;
                        if (!handled) {// 不可滑动的，调用父scrollView滑动
                            // Only the step since the last move is forwarded, negated: moving from
                            // lastY 500 to 520 sends -20.
                            int offY = (int) (currentY - lastY);
                            notifyMove(-offY);
                            lastY = currentY;
                        } else {// 可以滑动，就让父类在onTouch事件以后执行自滑（一定要下移前赋值）
                            lastY = currentY;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        scrollParent.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Compares scrollY with how far the laid-out text exceeds the visible area. With a layout 600
     * tall, view height 300 and padding 20 top and bottom, the area is 260 and scrollLength 340,
     * so scrolling down is possible while scrollY is below 340.
     */
    private boolean canScroll() {
        int scrollY = getScrollY();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int scrollLength = getLayout().getHeight() - height;
        if (scrollLength == 0) return false;
        return scrollY < scrollLength;
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }


    private void notifyMove(int moveY) {
        if (onMoveListener == null) return;
        onMoveListener.onMove(moveY);
    }

    /**
     *
     *      移动回调接口
     */

    public interface OnMoveListener{
        /**
         *      将滚动距离传给上层，上层判断是否是可滚动的（可以执行scrollBy);否则将滚动距离传给外部ScrollView(可以执行scrollBy)
         * @param moveY 滚动Y
         */
        public void onMove(int moveY);
    }

}
