/*
 * Relative layout that holds a ViewPager showing one image per ad, and opens the ad's link when
 * its image is tapped. setContent supplies the App used to load images, and setData replaces the
 * ad list and installs a new adapter. Call setContent before pages are built, because
 * instantiateItem reads the application field for every page it creates.
 */
package dranodor.ui.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.net.res.index.SysAdSetting;
import modulebase.ui.activity.App;
import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.ActivityJumper;

/**
 * 首页广告轮播：点击打开广告链接
 */
public class MDocBannerRl extends RelativeLayout {
    private ViewPager viewPager;
    private App application;
    /**
     * Starts empty, so getSize and getCount return 0 before setData is called.
     */
    private List<SysAdSetting> ads = new ArrayList<>();

    public MDocBannerRl(Context context) {
        super(context);
        init(context);
    }

    public MDocBannerRl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(App application) {
        this.application = application;
    }

    public void setData(List<SysAdSetting> ads) {
        // Null becomes an empty list. Otherwise the caller's list object itself is kept.
        this.ads = ads == null ? new ArrayList<SysAdSetting>() : ads;
        // A fresh adapter on every call makes the pager drop its old pages and rebuild them from
        // the new list.
        viewPager.setAdapter(new BannerAdapter());
    }

    public int getSize() {
        return ads.size();
    }

    class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final SysAdSetting ad = ads.get(position);
            // Every page gets a new ImageView and nothing is cached, so destroyItem only has to
            // remove the view.
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImage(application, ad.imageUrl, R.drawable.default_image, iv);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An ad with an empty or null link does nothing when tapped.
                    if (!TextUtils.isEmpty(ad.linkUrl)) ActivityJumper.openUrl(ad.linkUrl);
                }
            });
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
