/*
 * Recycler adapter whose rows can be reordered by vertical drag, started only by a long press on a
 * view registered with setOnLongDrag. inItSort must run before any such press, since it creates
 * the ItemTouchHelper that setOnLongDrag uses. While dragging, SortCallback swaps items in the
 * list, marks the dragged row selected and clears focus from a view the subclass names. On drop it
 * clears the highlight and rebinds every row. Subclasses may take over edge scrolling through
 * onMove.
 */
package com.list.library.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import java.util.Collections;

/**
 * 可拖动排序的编辑列表：长按拖动控件拖动条目
 */
public abstract class AbstractEditRecyclerAdapter<T, H extends BaseHolder> extends AbstractRecyclerAdapter<T, H> {
    private ItemTouchHelper touchHelper;
    //正在拖动的条目
    private RecyclerView.ViewHolder highlightHolder;

    public AbstractEditRecyclerAdapter(RecyclerView recyclerView) {
        // Attaches the load-more scroll listener to the given list at construction.
        setRecyclerView(recyclerView);
    }

    /**
     * 初始化拖动排序
     */
    protected void inItSort() {
        // Must run before any setOnLongDrag view is long-pressed, or touchHelper is still null
        // there.
        touchHelper = new ItemTouchHelper(new SortCallback());
        touchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * 清除拖动条目的高亮
     */
    protected void onCleanHighlight() {
        if (highlightHolder == null) {
            return;
        }
        // The selected state is the dragged row's highlight; clearing it returns the row to
        // normal.
        highlightHolder.itemView.setSelected(false);
        highlightHolder = null;
    }

    /**
     * 拖动时要失去焦点的控件（如输入框）
     */
    protected View getControlView(H holder, int position) {
        return null;
    }

    /**
     * 拖到列表边缘时的滑动距离
     *
     * @return true:滑动由子类处理，列表不滑动
     */
    protected boolean onMove(int start) {
        return false;
    }

    /**
     * 长按 view 拖动 holder 所在条目
     */
    protected void setOnLongDrag(View view, final H holder) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Dragging starts only from here, as isLongPressDragEnabled returns false.
                touchHelper.startDrag(holder);
                return true;
            }
        });
    }

    class SortCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Up and down only, with no swipe directions, so onSwiped is never called.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
            int from = holder.getAdapterPosition();
            int to = target.getAdapterPosition();
            // Swapping with each row the item passes moves it stepwise: dragging row 0 past rows 1
            // and 2 swaps 0 with 1, then 1 with 2.
            Collections.swap(list, from, to);
            notifyItemMoved(from, to);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
            super.onSelectedChanged(holder, actionState);
            if (actionState != ItemTouchHelper.ACTION_STATE_DRAG) {
                return;
            }
            // Clears any earlier highlight first so only one row stays marked.
            onCleanHighlight();
            highlightHolder = holder;
            holder.itemView.setSelected(true);
            // Lets the subclass name a view, such as an input box, that should drop focus while
            // its row moves.
            View control = getControlView((H) holder, holder.getAdapterPosition());
            if (control != null) {
                control.clearFocus();
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            super.clearView(recyclerView, holder);
            onCleanHighlight();
            //位置已改变，重新绑定点击的位置
            notifyDataSetChanged();
        }

        @Override
        public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
            int scroll = super.interpolateOutOfBoundsScroll(recyclerView, viewSize, viewSizeOutOfBounds, totalSize, msSinceStartScroll);
            // When the subclass's onMove returns true, the list does not scroll at the edge;
            // scroll is the distance ItemTouchHelper would have moved.
            if (scroll != 0 && AbstractEditRecyclerAdapter.this.onMove(scroll)) {
                return 0;
            }
            return scroll;
        }
    }
}
