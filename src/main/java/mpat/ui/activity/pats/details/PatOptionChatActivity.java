/*
 * Lets the doctor choose patients, by group or one by one, for a group chat. Two pages share this
 * activity's maps: the group pager at index 0 and the patient pager at index 1 both read and
 * change pats (patient id to name) and groups. When a page changes the selection, it calls
 * onOptionPatUpdate, which refreshes the other page and the selected count. The next button turns
 * pats into a PatOption and opens the group chat screen.
 */
package mpat.ui.activity.pats.details;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.utils.other.ActivityJumper;
import modulebase.util.other.ToastUtil;

import mpat.R;
import mpat.net.manager.pat.group.ApiClient;
import mpat.ui.activity.action.TabActionBar;
import mpat.ui.activity.chat.ChatGroupActivity;
import mpat.ui.bean.PatOption;
import mpat.ui.event.PatEvent;
import mpat.ui.page.pat.PatGroupOptionPager;
import mpat.ui.page.pat.PatOptionPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatOptionChatActivity extends TabActionBar {

    TextView patOptionAllTv;

    TextView patSizeTv;

    ViewPager viewPager;

    private MBasePageAdapter adapter;

    /**
     * Starts at 0, matching the pager's first page, and changes only through onPageOption.
     */
    private int pageIndex;
    private HashMap<String, String> pats = new HashMap<>();
    private HashMap<String, Integer> groups = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_chat);

        setBarBack();

        patOptionAllTv = (TextView) findViewById(R.id.pat_option_all_tv);
        patSizeTv = (TextView) findViewById(R.id.pat_size_tv);
        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_pager);

        patOptionAllTv.setOnClickListener(this);
        findViewById(R.id.pat_option_next_tv).setOnClickListener(this);

        setViewPager();

        doRequest();
        EventBus.getDefault().register(this);
    }

    private void setViewPager() {
        ArrayList<MBaseViewPage> views = new ArrayList<>();
        views.add(new PatGroupOptionPager(this));
        views.add(new PatOptionPager(this));
        adapter = new MBasePageAdapter(views);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void doRequest() {
        ApiClient.getInstance().getPatService().request();
    }

    @Override
    protected void onPageOption(int index) {
        if (pageIndex == index) {
            return;
        }
        pageIndex = index;
        viewPager.setCurrentItem(pageIndex);
    }

    @Override
    protected void onClick(int viewId) {
        ArrayList<MBaseViewPage> pagers = adapter.pagers;
        // Select-all is applied by the group page first, then the patient page redraws from the
        // shared selection.
        if (viewId == R.id.pat_option_all_tv) {
            ((PatGroupOptionPager) pagers.get(0)).setOptionAll();
            ((PatOptionPager) pagers.get(1)).refreshAdapter();
        }
        if (viewId == R.id.pat_option_next_tv) {
            PatOption chatPat = getPatOption();
            if (chatPat == null) {
                ToastUtil.show("请选择患者");
                return;
            }
            ActivityJumper.startActivity(ChatGroupActivity.class, chatPat, new String[0]);
        }
    }

    /**
     * Returns the live map, so pagers that modify it change this activity's selection directly.
     */
    public HashMap getPats() {
        return pats;
    }

    public HashMap getGroups() {
        return groups;
    }

    /**
     * Only the page not being shown is refreshed: on page 0 the patient list is redrawn, and on
     * page 1 the group page recomputes its state.
     */
    public void onOptionPatUpdate(boolean isGroup) {
        ArrayList<MBaseViewPage> pagers = adapter.pagers;
        switch (pageIndex) {
            case 0:
                ((PatOptionPager) pagers.get(1)).refreshAdapter();
                break;
            case 1:
                ((PatGroupOptionPager) pagers.get(0)).onUpdateOptionPat();
                break;
        }
        onOptionPats(isGroup);
    }

    public void onOptionPats(boolean isGroup) {
        // The select-all label is shown as selected when isGroup is true, and the count reads the
        // size of pats.
        patOptionAllTv.setSelected(isGroup);
        patSizeTv.setText("已选择" + pats.size() + "人");
    }

    /**
     * Collects the selected ids into a list and joins the names with a full-width comma, both in
     * the HashMap's iteration order. Example: {"7": "A", "9": "B"} can give ids [7, 9] and names
     * "A，B"; an empty map returns null.
     */
    public PatOption getPatOption() {
        Iterator<Map.Entry<String, String>> iterator = pats.entrySet().iterator();
        List<String> ids = new ArrayList<>();
        String names = null;
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            ids.add(entry.getKey());
            String s = entry.getValue();
            if (TextUtils.isEmpty(names)) {
                names = s;
            } else {
                names += "，" + s;
            }
        }
        if (ids.size() == 0) {
            return null;
        }
        PatOption patOption = new PatOption();
        patOption.ids = ids;
        patOption.names = names;
        return patOption;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatEvent event) {
        if (!event.isTarget(this)) {
            return;
        }
        ArrayList<MBaseViewPage> pagers = adapter.pagers;
        // Types -1 and 0 are both forwarded unchanged to both pages.
        switch (event.type) {
            case -1:
                ((PatGroupOptionPager) pagers.get(0)).onBack(event.type);
                ((PatOptionPager) pagers.get(1)).onBack2(event.type);
                break;
            case 0:
                ((PatGroupOptionPager) pagers.get(0)).onBack(event.type);
                ((PatOptionPager) pagers.get(1)).onBack2(event.type);
                break;
            default:

                break;
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
