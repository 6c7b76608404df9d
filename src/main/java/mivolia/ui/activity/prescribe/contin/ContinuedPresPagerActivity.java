package mivolia.ui.activity.prescribe.contin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import mivolia.R;
import mivolia.net.manager.continuation.PresCountManager;
import mivolia.net.res.contin.ConPresCountRes;
import mivolia.ui.activity.prescribe.me.MePresPagerActivity;
import mivolia.ui.continuation.ContinuationsPage;
import mivolia.ui.view.tab.TabPres;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.utils.other.ActivityJumper;
import modulebase.util.other.ToastUtil;


/**
 * desc:续方处方 viewPager
 */
public class ContinuedPresPagerActivity extends MBaseNormalBar {

    private ViewPager viewPager;
    private TabPres indicator;
    private MBasePageAdapter adapter;
    private PresCountManager preCountManger;
    private String [] title ={"","",""};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_continued);
        setBarBack();
        setBarColor();
        setBarTvText(1,"");
        setBarTvText(2,-16215041,"");
        initViews();
        doRequest();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        preCountManger.refresh();
    }

    private void initViews() {
        indicator = (TabPres) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_pager);
        adapter = new MBasePageAdapter(getViews());
        viewPager.setAdapter(adapter);
        indicator.setupWithViewPager(viewPager);
        indicator.setTabTxt(title);
        indicator.setTabConsult();
    }

    private ArrayList<MBaseViewPage> getViews() {
        //每个标签对应一个续方列表页
        ArrayList<MBaseViewPage> views = new ArrayList<>();
        for (int i = 0; i < title.length; i++)
            views.add(new ContinuationsPage(this, i));
        return views;
    }

    @Override
    protected void option() {
        ActivityJumper.startActivity(MePresPagerActivity.class);
    }

    @Override
    public void doRequest() {
        if (preCountManger == null)
            preCountManger = new PresCountManager(this);
        preCountManger.refresh();
    }

    @Override
    public void onBack(int requestId, Object object, String error, String other) {
        switch (requestId) {
            case 127:
                photoCountDta((ConPresCountRes) object);
                break;
            case 128:
                ToastUtil.show(error);
                break;
        }
        super.onBack(requestId, object, error, other);
    }

    private void photoCountDta(ConPresCountRes context) {
        indicator.countRest(0, context.applyCount);
    }
}
