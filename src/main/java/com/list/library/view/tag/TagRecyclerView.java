/*
 * Draws a pinned group label over the top of a RecyclerView whose adapter is an
 * AbstractTagRecyclerAdapter. The label view is created once per setAdapter call and is never
 * added as a child. After the list draws, the label is filled for the first visible item, then
 * measured, laid out and drawn straight onto the canvas.
 */
package com.list.library.view.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.list.library.adapter.recycler.AbstractTagRecyclerAdapter;

/**
 * 分组列表：滑进分组的子项时，在顶部显示该分组的标签
 */
public class TagRecyclerView extends RecyclerView {
    private View tagView;

    public TagRecyclerView(Context context) {
        super(context);
    }

    public TagRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Cleared first, so switching to another kind of adapter leaves no stale label behind.
        tagView = null;
        if (adapter instanceof AbstractTagRecyclerAdapter) {
            tagView = ((AbstractTagRecyclerAdapter<?>) adapter).getTagView(getContext());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (tagView == null || getChildCount() == 0) {
            return;
        }
        AbstractTagRecyclerAdapter<?> adapter = (AbstractTagRecyclerAdapter<?>) getAdapter();
        // Uses the first attached child. NO_POSITION comes back when that child's adapter position
        // is not known, and then no label is drawn.
        int index = getChildAdapterPosition(getChildAt(0));
        if (index == NO_POSITION || index >= adapter.getChildCount()) {
            return;
        }
        //第一项是分组时，分组本身就是标签
        if (adapter.getItem(index).isGroup()) {
            return;
        }
        adapter.onUpdateTagData(index, tagView);
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        // The label takes the full width, and its height follows its content. It is measured on
        // every frame because its content can change with each update.
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        tagView.measure(widthSpec, heightSpec);
        tagView.layout(0, 0, tagView.getMeasuredWidth(), tagView.getMeasuredHeight());
        tagView.draw(canvas);
    }
}
