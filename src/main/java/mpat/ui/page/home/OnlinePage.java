/*
 * Builds a two-section page switched by tapping two text labels rather than by swiping: the group
 * label shows the first page (PatGroupPager) and the name label the second (OnlinePatPager).
 * onViewCreated binds the views, registers this page as click listener for both labels, marks the
 * group section selected and attaches both pages to a ViewPagerNotSlide through MBasePageAdapter.
 * onClick then moves the pager and swaps icon backgrounds and label colours so the chosen section
 * is highlighted.
 */
package mpat.ui.page.home;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;

import mpat.R;
import mpat.ui.page.home.online.OnlinePatPager;
import mpat.ui.page.home.online.PatGroupPager;

public class OnlinePage extends MBaseViewPage implements View.OnClickListener {


    private ImageView groupIv, nameIv;
    private TextView groupTv, nameTv;
    private ViewPagerNotSlide pager;
    private MBasePageAdapter pagerAdapter;
    /**
     * Own copy of the constructor's context, set after super returns; createPages uses it to build
     * the child pages.
     */
    private Context context;

    public OnlinePage(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.page_online);
        groupIv = (ImageView) findViewById(R.id.group_iv);
        nameIv = (ImageView) findViewById(R.id.name_iv);

        groupTv = (TextView) findViewById(R.id.group_tv);
        nameTv = (TextView) findViewById(R.id.name_tv);

        groupTv.setOnClickListener(this);
        nameTv.setOnClickListener(this);

        // Initial icons mark the group section selected, matching the pager's default first item;
        // label colours are left to the layout until the first click.
        groupIv.setBackgroundResource(R.drawable.mpat_group_select);
        nameIv.setBackgroundResource(R.drawable.mpat_name_unselect);

        pager = (ViewPagerNotSlide) findViewById(R.id.view_pager);
        pagerAdapter = new MBasePageAdapter(createPages());
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Page order matters: index 0 and 1 are the items onClick selects for the group and name
     * labels.
     */
    private ArrayList<MBaseViewPage> createPages() {
        ArrayList<MBaseViewPage> pages = new ArrayList<>();
        pages.add(new PatGroupPager(context));
        pages.add(new OnlinePatPager(context));
        return pages;
    }

    @Override
    public void onClick(View v) {
        // Both checks run on every click, but a view has one id, so at most one branch applies;
        // each branch gives its own label the blue colour and the other label grey.
        if (v.getId() == R.id.group_tv) {
            pager.setCurrentItem(0);
            groupIv.setBackgroundResource(R.drawable.mpat_group_select);
            nameIv.setBackgroundResource(R.drawable.mpat_name_unselect);

            groupTv.setTextColor(Color.parseColor("#0893FF"));
            nameTv.setTextColor(Color.parseColor("#333333"));
        }

        if (v.getId() == R.id.name_tv) {
            pager.setCurrentItem(1);
            groupIv.setBackgroundResource(R.drawable.mpat_group_unselect);
            nameIv.setBackgroundResource(R.drawable.mpat_name_select);
            nameTv.setTextColor(Color.parseColor("#0893FF"));
            groupTv.setTextColor(Color.parseColor("#333333"));
        }
    }
}
