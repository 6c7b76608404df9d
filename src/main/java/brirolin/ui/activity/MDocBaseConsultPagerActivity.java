/*
 * Template activity for tabbed consultation lists. onCreate calls initTitles, then addPages, then
 * builds the adapter over listPager, so subclasses must fill title, consultType and the pages in
 * those hooks before the adapter and tab labels are set. It registers on EventBus in onCreate and
 * unregisters in onDestroy. Each resume shows or hides a banner for a closed service based on the
 * latest message flags for the consult type. doRequest sends every page the code 0.
 */
package brirolin.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import brirolin.R;
import brirolin.ui.view.tab.TabConsult;
import brirolin.ui.win.dialog.PicWarnDialog;

import modulebase.db.entity.NewMsg;
import modulebase.db.message.MessageManager;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.utils.other.ActivityJumper;
import com.library.baseui.view.page.ViewPagerNotSlide;

/**
 * 咨询列表（分页签）的基类：子类给出标题、咨询类型和各页
 */
public class MDocBaseConsultPagerActivity extends MBaseNormalBar {
    protected String[] title;
    //咨询类型（几种时以逗号分隔），各页按它查询
    public String consultType;
    protected ArrayList<MBaseViewPage> listPager = new ArrayList<>();
    protected ViewPagerNotSlide viewPager;
    protected MBasePageAdapter adapter;
    protected TabConsult indicator;
    //服务未开通的提示
    protected TextView mOpenPicTxtStateTv;
    protected PicWarnDialog picWarnDialog;
    //打开页面的来源，如 DocCard
    protected String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_pager_activtity, true);
        setBarBack();
        setBarColor();
        // arg0 is read before initTitles, so the subclass hooks can already use it.
        type = getStringExtra("arg0");
        initTitles();
        mOpenPicTxtStateTv = (TextView) findViewById(R.id.open_pic_txt_state_tv);
        mOpenPicTxtStateTv.setOnClickListener(this);
        indicator = (TabConsult) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_pager);
        // Pages must exist before the adapter is created on the next line; an empty listPager
        // gives an empty pager.
        addPages();
        adapter = new MBasePageAdapter(listPager);
        viewPager.setAdapter(adapter);
        indicator.setupWithViewPager(viewPager);
        indicator.setTabTxt(title);
        indicator.setTabConsult();
        EventBus.getDefault().register(this);
        initPicWarnDialog();
        // Runs last because doRequest loops over listPager, which must be filled by then.
        doRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NewMsg msg = MessageManager.getLatest();
        // CONTINUATION_CONSULT and VIDEO each pick their own flag; any other type, including the
        // list ONE2ONEPIC,PLATFORMPIC, falls back to the picture-consult flag.
        boolean isOpen = "CONTINUATION_CONSULT".equals(consultType) ? msg.continuationConsultOpen
                : "VIDEO".equals(consultType) ? msg.videoConsultOpen : msg.picConsultOpen;
        // The banner is visible only while the matching service is closed.
        mOpenPicTxtStateTv.setVisibility(isOpen ? View.GONE : View.VISIBLE);
    }

    //标题与咨询类型
    protected void initTitles() {
    }

    //添加各页到listPager
    protected void addPages() {
    }

    //首次进入的提示
    protected void initPicWarnDialog() {
    }

    //刷新各页
    @Override
    public void doRequest() {
        for (MBaseViewPage pager : listPager) {
            // For MDocContinuedConsultPager pages, 0 matches none of the specific update codes, so
            // each page reloads from its first page.
            pager.onData("0");
        }
        loadingSucceed();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.open_pic_txt_state_tv) {
            // The target class is looked up by name at run time.
            ActivityJumper.startActivity(application.resolveClass("MyServiceActivity"));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
