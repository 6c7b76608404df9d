/*
 * Shows a rolling list of notices. setData builds one inflated row per InformationNews, showing
 * its title and formatted creation date, and passes the rows to setViews. setViews replaces the
 * flipper's children and auto-flips only when there are at least two rows. The flip interval and
 * the in/out marquee animations are applied in init, which only the XML constructor calls.
 */
package modulebase.ui.view.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.library.baseui.utils.date.DateUtil;

import java.util.ArrayList;
import java.util.List;

import modulebase.R;
import modulebase.net.res.InformationNews;

public class UPMarqueeView extends ViewFlipper {
    private Context context;
    private TextView contentDateView;
    private TextView content2DateView;
    private TextView dateView;
    private TextView date2View;
    private OnItemClickListener itemClickListener;
    private boolean customDuration = false;  //自定义动画时间
    private int flipInterval = 2000;  //数据轮询间隔
    private int animDuration = 800;   //动画间隔

    /**
     * Instances built in code skip init, so they get neither the 2000 ms flip interval nor the
     * marquee animations.
     */
    public UPMarqueeView(Context context) {
        super(context);
        this.context = context;
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        setFlipInterval(flipInterval);
        Animation animIn = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_in);
        // customDuration is false and is not changed here, so the durations from the anim
        // resources are kept.
        if (customDuration) animIn.setDuration(animDuration);
        setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_out);
        if (customDuration) animOut.setDuration(animDuration);
        setOutAnimation(animOut);
    }

    public void setData(List<InformationNews> news) {
        // A null list returns and leaves the current rows in place, while an empty list falls
        // through and clears them in setViews.
        if (news == null) return;
        List<View> views = new ArrayList<>();
        for (int i = 0; i < news.size(); i++) {
            // Inflating with a null root gives a row with no parent yet, so it can be added to
            // this flipper directly.
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mbase_item_hos_notice, null);
            // These view fields are overwritten on every pass, so after the loop they point at the
            // last row's views.
            contentDateView = (TextView) moreView.findViewById(R.id.content_date_tv);
            content2DateView = (TextView) moreView.findViewById(R.id.content_2_date_tv);
            dateView = (TextView) moreView.findViewById(R.id.date_tv);
            date2View = (TextView) moreView.findViewById(R.id.date_2_tv);
            InformationNews newsInfo = news.get(i);
            contentDateView.setText(newsInfo.title);
            // Without a createTime, the date view keeps whatever text the layout defines.
            if (newsInfo.createTime != null)
                dateView.setText(DateUtil.formatDate(newsInfo.createTime, DateUtil.DATE_PATTERN));
            views.add(moreView);
        }
        setViews(views);
    }

    /**
     * 设置循环滚动的View数组
     *
     * @param views
     */
    public void setViews(List<View> views) {
        //每次更新需去除所有view
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            // addView throws if a child still has a parent, so reused views are detached first.
            // Note that this clears every child of that old parent, not just this view.
            ViewGroup parent = (ViewGroup) views.get(i).getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            addView(views.get(i));
        }
        //如果View数量<=1不执行翻页动画
        if (views.size() > 1) startFlipping();
        else
            stopFlipping();
    }

    public interface OnItemClickListener {
    }

    /**
     * 设置点击每一条内容的点击监听
     *
     * @param itemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        // Only stores the listener, replacing any earlier one.
        this.itemClickListener = itemClickListener;
    }
}
