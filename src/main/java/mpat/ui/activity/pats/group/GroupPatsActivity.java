/*
 * Shows the patients of one group, read from the local patient table by group id, and opens a
 * patient's details on tap. A GroupEvent aimed at this screen reloads the list, or closes the
 * screen when it has type 2 and the same group id.
 */
package mpat.ui.activity.pats.group;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utils.other.ActivityJumper;
import mpat.R;
import mpat.db.PatDetailsManager;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.ui.activity.pats.details.PatDetailsActivity;
import mpat.ui.adapter.pat.PatSearchAdapter;
import mpat.ui.event.GroupEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 一个分组的患者："bean" 为 DocPatGroup
 */
public class GroupPatsActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private DocPatGroup group;
    private PatSearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list);
        setBarColor();
        setBarBack();
        group = (DocPatGroup) getObjectExtra("bean");
        setBarTvText(1, group.getGroupName());
        ListView lv = (ListView) findViewById(R.id.lv);
        adapter = new PatSearchAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        // Read from the local table; no request is made.
        adapter.setData(PatDetailsManager.searchPats(group.id));
        EventBus.getDefault().register(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes "2" and the follow-up id as the two string arguments.
        ActivityJumper.startActivity(PatDetailsActivity.class, new String[]{"2", adapter.getItem(position).getFollowDocpat().id});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(GroupEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        // A type 2 event for another group falls through to a reload.
        if (event.type == 2 && group.id.equals(event.group.id)) {
            finish();
            return;
        }
        adapter.setData(PatDetailsManager.searchPats(group.id));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
