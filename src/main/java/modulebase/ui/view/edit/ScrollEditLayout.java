/*
 * A LinearLayout base that stops an enclosing ScrollView from stealing touches while its EditText
 * holds enough lines to scroll. Subclasses supply the EditText and line limit by overriding
 * getEditText and getMaxLines; findScrollParent must be called once the view is attached, and
 * until it finds a ScrollView the interception step does nothing extra.
 */
package modulebase.ui.view.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 
 *     滚动布局问题
 */
public class ScrollEditLayout extends LinearLayout {

    private ScrollView scrollView;
    public ScrollEditLayout(Context context) {
        super(context);
    }

    public ScrollEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Checks at most six ancestors. It calls getEditText, so the subclass must return a non-null
     * EditText by then.
     */
    public void findScrollParent() {
        ViewParent viewParent = getParent();
        int index = 0;
        while (viewParent!=null){
            if(viewParent instanceof ScrollView){
                scrollView = (ScrollView) viewParent;break;
            }else if(index==5)break;
            else viewParent = viewParent.getParent();index++;
        }

        getEditText().setOnLongClickListener(new EditLongClickListener());
    }

    public int getMaxLines() {
        return 0;
    }

    public EditText getEditText() {
        return null;
    }

    /**
     *
     *     拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(scrollView==null){
            return super.onInterceptTouchEvent(ev);
        }
        if(ev.getAction()==MotionEvent.ACTION_DOWN){
            // Once the line count reaches the limit, the ScrollView is told not to intercept until
            // the matching up, so drags scroll the EditText instead.
            if(getEditText().getLineCount()>=getMaxLines()){
                setParentScrollAble(false);//这时候才去掉，点击事件
            }

        }else if(ev.getAction()==MotionEvent.ACTION_UP){
            setParentScrollAble(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void setParentScrollAble(boolean flag) {
        scrollView.requestDisallowInterceptTouchEvent(!flag);
    }

    class EditLongClickListener implements OnLongClickListener{
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }
}
