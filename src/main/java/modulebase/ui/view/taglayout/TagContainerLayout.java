/*
 * Builds a flow layout in which each added string becomes a rounded TextView tag. Tags fill a row
 * left to right and wrap to a new row when the next tag would not fit. onMeasure and onLayout walk
 * the children in the same order with the same wrap rule, using space both as the horizontal gap
 * and as the gap between rows. The tags list is kept in step with the child views by addTag and
 * removeAllTags.
 */
package modulebase.ui.view.taglayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签流式布局：一行放不下就换行
 */
public class TagContainerLayout extends ViewGroup {

    private List<String> tags = new ArrayList<>();
    private int space;

    public TagContainerLayout(Context context) {
        super(context);
        init();
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The gap is 8 dp converted to pixels. For example, at density 2 it is 16 px.
        space = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public List<String> getTags() {
        // Returns the internal list itself, so changes made to it by the caller are not reflected
        // in the views.
        return tags;
    }

    public void removeAllTags() {
        tags.clear();
        removeAllViews();
    }

    public void addTag(String tag) {
        tags.add(tag);
        float density = getResources().getDisplayMetrics().density;
        TextView tagTv = new TextView(getContext());
        tagTv.setText(tag);
        tagTv.setTextSize(12);
        tagTv.setTextColor(0xFF3D7EFF);
        // Gives the tag 10 dp of horizontal padding and 4 dp of vertical padding, converted to
        // pixels.
        tagTv.setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFEDF3FF);
        bg.setCornerRadius(12 * density);
        tagTv.setBackground(bg);
        addView(tagTv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // AT_MOST caps a tag wider than the row at the row width. The height is left
            // unconstrained.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The lineWidth > 0 check means the first tag on a row is always placed, so an
            // oversized tag never produces an empty row. Example with maxWidth 300 and space 16:
            // tags of 120 and 120 give 120+16+120 = 256, which fits; a third tag of 60 gives
            // 256+16+60 = 332, which is over 300, so it wraps.
            if (lineWidth > 0 && lineWidth + space + childWidth > maxWidth) {
                height += lineHeight + space;
                lineWidth = 0;
                lineHeight = 0;
            }
            // The gap is added only between tags on the same row, never before the first one.
            lineWidth += (lineWidth > 0 ? space : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            width = Math.max(width, lineWidth);
        }
        // The last row's height is added after the loop. Earlier rows were already added together
        // with their row gaps.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        width += getPaddingLeft() + getPaddingRight();
        // An EXACTLY width spec keeps the given size. Otherwise the width is the widest row plus
        // horizontal padding.
        int measuredWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize : width;
        setMeasuredDimension(measuredWidth, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child coordinates are relative to this view, so the right limit is the width minus the
        // right padding.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft(), top = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // left already includes the trailing gap from the previous tag, so this test equals
            // the lineWidth + space + childWidth > maxWidth check in onMeasure, and rows break at
            // the same tags.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + space;
                lineHeight = 0;
            }
            child.layout(left, top, left + childWidth, top + childHeight);
            // Adds the gap after every tag, ready for the next one on the same row.
            left += childWidth + space;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
