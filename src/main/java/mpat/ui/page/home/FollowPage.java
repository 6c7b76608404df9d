package mpat.ui.page.home;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.list.library.listener.LoadMoreListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import modulebase.db.message.MessageManager;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.utils.other.ActivityJumper;

import mpat.R;
import mpat.db.ChatLastManager;
import mpat.net.request.chat.FollowRequest;
import mpat.net.res.chat.FollowMessageVo;
import mpat.ui.event.ChatEvent;
import mpat.ui.activity.chat.ChatActivity;
import mpat.ui.adapter.pat.FollowAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Follow-up chat list. Cached messages show first, then a network reply replaces them and
 * refreshes the cache.
 */
public class FollowPage extends MBaseViewPage implements AdapterView.OnItemClickListener {

    RefreshList listView;

    private TextView emptyView;

    private ChangeListener listener;
    private FollowAdapter adapter;
    FollowRequest followRequest;

    public FollowPage(Context context, ChangeListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mpat_page_chat);
        listView = (RefreshList) findViewById(R.id.lv);

        emptyView = (TextView) findViewById(R.id.empty_tv);
        emptyView.setVisibility(View.GONE);
        init();
    }

    private void init() {
        listView.setOnLoadingListener(new LoadingListener());
        adapter = new FollowAdapter();
        listView.setAdapter(adapter);

        // The cache fills the list at once, so the page is not blank while the request runs.
        List<FollowMessageVo> messages = ChatLastManager.getFollowMessages();
        adapter.setData(messages);

        listView.setOnItemClickListener(this);
        listView.setOpenRefresh();
        listView.setOnLoadingListener(new LoadingListener());
        setLayoutRefresh(listView.getSwipeLayout());


        followRequest = new FollowRequest(this);
        // EventBus rejects a second registration of the same subscriber, so init must run only
        // once per page. onDestory unregisters.
        EventBus.getDefault().register(this);
        doRequest();
    }

    @Override
    public void doRequest() {
        // Calls that arrive before init has built the request are dropped.
        if(followRequest==null){
            return;
        }
        followRequest.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FollowMessageVo bean = (FollowMessageVo) adapter.getItem(position);
        // The chat screen receives only the followDocpat id.
        ActivityJumper.startActivity(ChatActivity.class,new String[]{bean.followDocpat.id});
    }


    @Override
    public void onBack(int what, Object object, String code, String msg) {
        switch (what) {
            case 500:
                List<FollowMessageVo> list = (List<FollowMessageVo>) object;
                adapter.setData(list);
                // The cache must be saved before countUnread, because the unread count is read
                // back from the saved cache.
                ChatLastManager.saveFollowMessages(list);
                MessageManager.setCount(ChatLastManager.countUnread());
                break;
        }
        // Every result code stops the refresh indicator, failures included.
        listView.onRenovationComplete();
        super.onBack(what, object, code, msg);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ChatEvent event) {
        // Events meant for other pages are ignored.
        if (!event.isFor(this))
            return;
        switch (event.type) {
            // Type -1 fetches from the network again. Type 0 reloads only from the cache and
            // updates the badge and the empty view.
            case -1:
                doRequest();
                break;
            case 1:
            case 2:
            case 0:
                List<FollowMessageVo> messages = ChatLastManager.getFollowMessages();
                adapter.setData(messages);

                int count = ChatLastManager.countUnread();
                // The listener gets true only when the unread count is above zero.
                listener.onChanged(count > 0);

                // The empty view shows when the cache is null or holds no messages.
                emptyView.setVisibility(messages != null && messages.size() != 0 ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        EventBus.getDefault().unregister(this);
    }

    class LoadingListener implements LoadMoreListener {

        @Override
        public void onLoading(boolean autoLoadMore) {
            doRequest();
        }
    }

    public interface ChangeListener {
        void onChanged(boolean hasChange);
    }


}
