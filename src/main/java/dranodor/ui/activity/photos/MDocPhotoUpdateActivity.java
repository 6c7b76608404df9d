/*
 * Shows a set of album photos in a swipeable pager where each page edits one photo's description,
 * and saves only the page currently shown. onCreate builds one DocPhotoEditPage per photo from the
 * PhotoEditBean extra, so photos and pages share indices, and the bar title tracks the position as
 * "n/total". The bar action sends the current page's text through PhotoAddManager. When onBack
 * gets result code 600, it copies the new description into the local list and posts a PhotosData
 * event aimed at MDocPhotosActivity before the base class shows the message.
 */
package dranodor.ui.activity.photos;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.net.manager.photos.PhotoAddManager;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.articles.DocPhotoEditPage;
import dranodor.ui.bean.PhotoEditBean;
import dranodor.ui.event.PhotosData;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 查看相册图片并修改描述（"bean" 为 PhotoEditBean）
 */
public class MDocPhotoUpdateActivity extends MBaseNormalBar {
    private ViewPager viewPager;
    private List<MDocPhotosRes> photos;
    /**
     * Built once in onCreate in the same order as photos; option and the adapter both rely on
     * pages.get(i) belonging to photos.get(i).
     */
    private List<DocPhotoEditPage> pages = new ArrayList<>();
    private PhotoAddManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_photo_update);
        setBarColor();
        setBarBack();
        setBarTvText(2, "保存");
        PhotoEditBean bean = (PhotoEditBean) getObjectExtra("bean");
        // A null list becomes an empty one, so the loop, getCount and the size check in option all
        // work without null tests.
        photos = bean.photos == null ? new ArrayList<MDocPhotosRes>() : bean.photos;
        for (MDocPhotosRes photo : photos) {
            pages.add(new DocPhotoEditPage(this, photo));
        }
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagesAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setBarTvText(1, (position + 1) + "/" + photos.size());
            }
        });
        viewPager.setCurrentItem(bean.position);
        // The page listener only fires on a change, so the title is set here for the starting
        // page; for example, position 2 of 5 photos shows "3/5".
        setBarTvText(1, (bean.position + 1) + "/" + photos.size());
    }

    @Override
    protected void option() {
        // With no photos there is nothing to save, and get(index) below would have no entry to
        // read.
        if (photos.size() == 0) return;
        int index = viewPager.getCurrentItem();
        // Created on the first save and reused for every later one.
        if (manager == null) manager = new PhotoAddManager(this);
        dialogShow();
        manager.updateDescription(photos.get(index).id, pages.get(index).getDescription());
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 600) {
            MDocPhotosRes photo = (MDocPhotosRes) obj;
            for (MDocPhotosRes item : photos) {
                // Matches on id, so every entry in the list with that id gets the saved text.
                if (item.id.equals(photo.id)) item.description = photo.description;
            }
            PhotosData data = new PhotosData();
            data.setTargets(MDocPhotosActivity.class);
            data.type = 3;
            data.photo = photo;
            EventBus.getDefault().post(data);
            // Replaces the message handed to the base onBack for code 600 only; other codes keep
            // the incoming msg.
            msg = "保存成功";
        }
        // The dialog opened in option is closed for every result code, not only 600.
        dialogDismiss();
        super.onBack(what, obj, msg, other);
    }

    class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DocPhotoEditPage page = pages.get(position);
            View view = page.getView();
            // Page views are reused. A view that is still attached is returned as is, and
            // onInitData runs only when the view is added, including when it is added again after
            // destroyItem removed it.
            if (view.getParent() == null) {
                container.addView(view);
                page.onInitData();
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
