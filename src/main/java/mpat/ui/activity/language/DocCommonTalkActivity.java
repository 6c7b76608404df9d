/*
 * Shows the doctor's saved phrases in a list. The phrase manager loads them, onBack fills the
 * adapter, and a tap posts the chosen text through EventBus to the chat and consultation screens,
 * then closes this screen.
 */
package mpat.ui.activity.language;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.event.EditTextEvent;
import modulebase.net.manager.MBaseManager;
import mpat.R;
import mpat.net.manager.language.PhraseManager;
import mpat.ui.adapter.pat.ward.WardPatAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 常用语：点一条填入聊天或咨询页面的输入框
 */
public class DocCommonTalkActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private WardPatAdapter adapter;
    private PhraseManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "常用语");
        ListView lv = (ListView) findViewById(R.id.lv);
        adapter = new WardPatAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        manager = new PhraseManager(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == MBaseManager.WHAT_DEAL_SUCCEED) {
            List<String> list = (List<String>) obj;
            adapter.setData(list);
            // A null or empty list is shown as the empty state, not as a failure.
            loadingSucceed(list == null || list.size() == 0, true);
        } else {
            loadingFailed();
        }
        // Base handling runs after the page state is set, for every result code.
        super.onBack(what, obj, msg, other);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EditTextEvent event = new EditTextEvent();
        // The event names the screens it is meant for, so each receiver can check whether the
        // phrase belongs to it.
        event.setTargets("ChatActivity", "MDocConsultDetailsActivity", "MDocVideoConsultDetailsActivity", "MDocContinuedConsultDetailsActivity");
        event.text = adapter.getItem(position);
        EventBus.getDefault().post(event);
        // Closes the picker as soon as the text is posted.
        finish();
    }
}
