/*
 * Draws group headers for a RecyclerView whose group names come from a TextProvider. An item
 * starts a group when its text is non-empty and differs from the previous item's; position 0
 * always starts one. getItemOffsets leaves header-height space above each group start and 10dp
 * above other items. onDraw paints a band with the text in that space, and onDrawOver paints a
 * header pinned to the top for the first visible item. When the next group's header arrives, the
 * pinned header is pushed up.
 */
package brirolin.ui.view.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import modulebase.common.utils.LoginState;
import brirolin.R;

public class SimpleItemDecoration extends RecyclerView.ItemDecoration {

    private TextProvider callback;
    private Paint paint;
    private Context context;// 上下文对象
    private Bitmap bitmap;// 图片对象
    /**
     * Full screen width, used as the right edge of every band whatever the RecyclerView's own
     * width.
     */
    private int wight;// 屏幕宽度
    private float textPadding;
    private float itemDecorationPadding;
    private int itemDecorationHeight;// 分组头部的高度
    private TextPaint textPaint;//文本画笔
    private Paint.FontMetrics fontMetrics;//文本规格
    private Rect text_rect = new Rect();//文本矩形

    public SimpleItemDecoration(Context context, TextProvider callback) {
        this.context = context;
        this.callback = callback;
        wight = context.getResources().getDisplayMetrics().widthPixels;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(context.getResources().getColor(R.color.colorf5));
        itemDecorationHeight = (int) LoginState.getInstance().dpToPx(45);
        itemDecorationPadding = (int) LoginState.getInstance().dpToPx(15);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(context.getResources().getColor(R.color.color99));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize((int) LoginState.getInstance().dpToPx(16));

        // 获取Paint类的FontMetrics对象
        fontMetrics = new Paint.FontMetrics();
        textPaint.getFontMetrics(fontMetrics);
        // Baseline offset from the band top. For example, if dpToPx gives 90 for the 45dp height
        // and 32 for the 16dp text, the baseline is (90+32)/2 = 61px down, which puts the text
        // roughly in the middle.
        textPadding = (itemDecorationHeight + textPaint.getTextSize()) / 2;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(view);
            if (isFirstInGroup(position)) {
                // The band fills the gap that getItemOffsets reserved directly above this view.
                int top = view.getTop() - itemDecorationHeight;
                int bottom = top + itemDecorationHeight;
                String text = callback.getText(position);
                textPaint.getTextBounds(text, 0, text.length(), text_rect);
                c.drawRect(0, top, wight, bottom, paint);
                c.drawText(text, itemDecorationPadding, top + textPadding, textPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        //获取屏幕上最顶部的View
        View firstView = parent.getChildAt(0);
        if (firstView == null) {
            return;
        }
        //获取头部canvas的附着点
        int top = firstView.getBottom() - itemDecorationHeight;
        int bottom = firstView.getBottom();

        //填充整个分组栏的颜色
        int position = parent.getChildAdapterPosition(firstView);
        String text = callback.getText(position);
        // When the next item starts a new group and the first view has scrolled so its bottom is
        // within one header height of the top, the header moves up with it. With height 90 and
        // bottom 40 the band runs from -50 to 40. Otherwise it stays pinned at 0.
        if (firstView.getBottom() <= itemDecorationHeight && isFirstInGroup(position + 1)) {
            c.drawRect(0, top, wight, bottom, paint);
            c.drawText(text, itemDecorationPadding, top + textPadding, textPaint);
        } else {
            c.drawRect(0, 0, wight, itemDecorationHeight, paint);
            c.drawText(text, itemDecorationPadding, textPadding, textPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Group starts get the full header height so onDraw has room to paint; other rows get a
        // 10dp gap.
        if (isFirstInGroup(position)) {
            outRect.top = itemDecorationHeight;
        } else {
            outRect.top = (int) LoginState.getInstance().dpToPx(10);
        }
    }

    //判断是不是组中的第一个位置
    private boolean isFirstInGroup(int position) {
        if (position == 0) {
            return true;
        } else {
            String text = callback.getText(position - 1);
            // An empty text never starts a group, so items with no status stay under the header
            // above them.
            return !text.equals(callback.getText(position)) && !TextUtils.isEmpty(callback.getText(position));
        }
    }

    /**
     * Implementations must return non-null strings for every valid position, because the results
     * are compared with equals and measured.
     */
    public interface TextProvider {
        String getText(int position);
    }
}
