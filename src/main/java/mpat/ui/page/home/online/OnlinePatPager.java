/*
 * Lists patients using PatPager's shared list and refresh handling, and adds a patient count hint,
 * a jump to the detail screen on tap, and PatEvent handling on the main thread.
 */
package mpat.ui.page.home.online;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import modulebase.utils.other.ActivityJumper;

import mpat.ui.activity.pats.details.PatDetailsActivity;
import mpat.ui.event.PatEvent;
import mpat.ui.adapter.pat.PatsAdapter;
import mpat.ui.page.pat.PatPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 患者列表页
 */
public class OnlinePatPager extends PatPager {

    private PatsAdapter patAdapter;

    public OnlinePatPager(Context context) {
        super(context);
    }

    @Override
    public void onInitData() {
        EventBus.getDefault().register(this);
        // patAdapter must be set before bindAdapter, because bindAdapter calls loadPats, which
        // this class overrides to read patAdapter.
        patAdapter = new PatsAdapter();
        bindAdapter(patAdapter);
    }

    @Override
    protected void loadPats() {
        super.loadPats();
        // The count is read after super.loadPats has refilled the adapter; with 12 patients the
        // hint reads 共12位患者.
        String hint = "共" + patAdapter.getPatCount() + "位患者";
        patsLayout.setHint(hint);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // 第 0 项不对应患者，其余位置减 1 取数据
        if (position == 0) return;
        // The detail screen gets two strings: the fixed "2" and the id from getFollowDocpat().
        String[] datas = {"2", patAdapter.getItem(position - 1).getFollowDocpat().id};
        ActivityJumper.startActivity(PatDetailsActivity.class, datas);
    }

    // EventBus回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatEvent event) {
        // Events for other targets are dropped; matching ones go to PatPager's onBack2 by type.
        if (!event.isTarget(this)) return;
        onBack2(event.type);
    }

    @Override
    public void onDestory() {
        super.onDestory();
        EventBus.getDefault().unregister(this);
    }
}
