/*
 * Home screen that builds its tab pages from the signed-in user's type and handles logout requests
 * passed as intent extras. Nurses get two pages (nurse home, mine) and everyone else gets three
 * (doctor home, patients, mine). The tabs array is built in page order, so a tab's index equals
 * its page index. Extras are read in onCreate and again in onNewIntent, both through onArgs.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import dranodor.ui.articles.DocHomePage;
import maccount.ui.page.MAccountMinePage;
import modulebase.net.res.user.Doc;
import modulebase.ui.action.MBaseNotBar;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utils.other.ActivityJumper;

/**
 * 首页：医生为工作台、患者和我的三页，护士为护理首页和我的。
 * arg0 "1" 退出登录，"2" 被迫下线（arg1 为提示）
 */
public class MainActivity extends MBaseNotBar {
    private ViewPagerNotSlide viewPager;
    private TextView[] tabs;
    private ArrayList<MBaseViewPage> pages = new ArrayList<>();
    private HintDialog logoutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Returning here leaves pages empty and viewPager unset, which is why onResume checks for
        // an empty list.
        if ("1".equals(getIntent().getStringExtra("arg0"))) {
            //退出登录时没有医生，不建页面
            loginOut();
            return;
        }
        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_pager);
        TextView homeTab = (TextView) findViewById(R.id.main_tab_home_tv);
        TextView patTab = (TextView) findViewById(R.id.main_tab_pat_tv);
        TextView mineTab = (TextView) findViewById(R.id.main_tab_mine_tv);
        Doc doc = application.getUserDoc();
        // A null user falls into the doctor branch.
        if (doc != null && "NURSE".equals(doc.subDocType)) {
            pages.add(new com.dalmevex.ui.page.home.HomePage(this));
            // The patient tab is hidden and, being left out of tabs, gets no click listener.
            patTab.setVisibility(View.GONE);
            tabs = new TextView[]{homeTab, mineTab};
        } else {
            pages.add(new DocHomePage(this));
            pages.add(new mpat.ui.page.HomePage(this));
            tabs = new TextView[]{homeTab, patTab, mineTab};
        }
        pages.add(new MAccountMinePage(this));
        viewPager.setAdapter(new MBasePageAdapter(pages));
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        selectTab(0);
        // Runs after the pages exist, so a forced-logout dialog appears over a built screen.
        onArgs(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the new extras.
        setIntent(intent);
        onArgs(intent);
    }

    private void onArgs(Intent intent) {
        String type = intent.getStringExtra("arg0");
        if ("1".equals(type)) {
            loginOut();
        } else if ("2".equals(type)) {
            // The session is cleared at once; the login page opens only after the user answers the
            // dialog, through onDialogBack.
            onLoginOut();
            // The dialog is created once and reused; each forced logout only updates its message.
            if (logoutDialog == null) {
                logoutDialog = new HintDialog(this);
                logoutDialog.setSingleButton(true);
                logoutDialog.setOnDialogBackListener(this);
            }
            logoutDialog.setMessage(intent.getStringExtra("arg1"));
            logoutDialog.show();
        }
    }

    private void loginOut() {
        onLoginOut();
        ActivityJumper.startActivity(application.resolveClass("MAccountLoginActivity"));
        // Finishing removes the home screen from the back stack once the login page starts.
        finish();
    }

    @Override
    public void onDialogBack(int dialogCode, int position, String... paths) {
        loginOut();
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        viewPager.setCurrentItem(index);
        //页面的布局先创建，再加载数据
        MBaseViewPage page = pages.get(index);
        page.getView();
        page.onDataRefresh();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.main_tab_home_tv) {
            selectTab(0);
        } else if (id == R.id.main_tab_pat_tv) {
            selectTab(1);
        } else if (id == R.id.main_tab_mine_tv) {
            // The mine page is the last page: index 1 for nurses, 2 for others.
            selectTab(pages.size() - 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!pages.isEmpty()) {
            // Only the visible page is resumed.
            pages.get(viewPager.getCurrentItem()).onResume();
        }
    }
}
