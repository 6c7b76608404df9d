/*
 * Lists team service packages page by page, filtered by the service name typed in the search box.
 * Pull-to-refresh and each text change reset paging and reload page one with the current text.
 * doReqTeam fetches the teams bound to one service and shows them in TeamPopup. The chosen team id
 * is written onto that service, which is posted as an EditTextEvent of type 5 to
 * BriroLinServiceChatActivity, and the screen closes.
 */
package brirolin.ui.activity.mdt;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;

import com.library.baseui.activity.BaseCompatActivity;
import com.list.library.listener.LoadMoreListener;
import com.list.library.view.refresh.head.RefreshCustomList;

import java.util.List;

import brirolin.R;
import brirolin.net.mdt.service.ServiceTeamTask;
import brirolin.net.mdt.service.TeamServiceTask;
import brirolin.ui.activity.service.BriroLinServiceChatActivity;
import brirolin.ui.adapter.mdt.MdtTeamServiceAdapter;
import brirolin.ui.win.popup.TeamPopup;

import modulebase.net.res.mdt.DocTeamRes;
import modulebase.net.res.mdt.TeamServiceRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.event.EditTextEvent;
import modulebase.util.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * * @描述 推荐-搜索
 */
public class MMDTRecActivity extends MBaseNormalBar {

    private EditText mdtKeyEt;
    private RefreshCustomList lv;
    private MdtTeamServiceAdapter adapter;
    private TeamServiceTask manager;

    /**
     * The last search text. It is null until the first text change, so a refresh before any typing
     * sends a null name.
     */
    private String tempKey;
    private ServiceTeamTask teamManager;
    private TeamServiceRes res;
    private TeamPopup popup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_activity_mdt_rec, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "推荐会诊套餐");
        mdtKeyEt = (EditText) findViewById(R.id.mdt_key_et);
        lv = (RefreshCustomList) findViewById(R.id.lv);

        mdtKeyEt.addTextChangedListener(new BaseCompatActivity.SimpleTextWatcher());

        adapter = new MdtTeamServiceAdapter(this);
        lv.setAdapter(adapter);
        manager = new TeamServiceTask(this);

        // Pull-to-refresh restarts from the first page; load-more requests the next page.
        lv.setOnLoadingListener(new LoadMoreListener() {
            @Override
            public void onLoading(boolean isReflush) {
                if (isReflush) {
                    doRestReq();
                } else {
                    doRequest();
                }
            }
        });
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.doRequest();
    }

    /**
     * Paging is reset before the key is applied, so the next request is page one of the filtered
     * list.
     */
    private void doRestReq() {
        manager.reset();
        manager.setServeName(tempKey);
        doRequest();
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        String key = s.toString();
        // Repeating the same text sends no new request.
        if (key.equals(tempKey)) return;
        tempKey = key;
        doRestReq();
    }


    public void doReqTeam(TeamServiceRes res) {
        if (teamManager == null) {
            teamManager = new ServiceTeamTask(this);
        }
        // Kept so onPopupBack can attach the chosen team to this same service object.
        this.res=res;
        dialogShow();
        // Resetting first stops state from an earlier service request carrying over.
        teamManager.reset();
        teamManager.setServeId(res.id);
        teamManager.doRequest();
    }

    @Override
    public void onBack(int what, Object data, String error, String servertime) {
        dialogDismiss();
        switch (what) {
            case 1:
                List<TeamServiceRes> adapterData = (List<TeamServiceRes>) data;
                // Page one replaces the list and later pages are appended. Load-more stays enabled
                // only while the task reports a next page.
                if (manager.isFirstPage()) {
                    adapter.setData(adapterData);
                } else {
                    adapter.addData(adapterData);
                }
                lv.setLoadMore(manager.hasNextPage());

                loadingSucceed();
                break;
            case 2:
                loadingRest();
                break;
            case 3:
                List<DocTeamRes> resList = (List<DocTeamRes>) data;
                // A service with no teams shows a toast and opens no popup.
                if (resList == null || resList.size() == 0) {
                    ToastUtil.show("该服务未绑定团队");
                    break;
                }
                onSelectTeam(resList);
                break;
        }
        // Ends the refresh or load-more indicator for every result code.
        lv.onRenovationComplete();

        super.onBack(what, data, error, servertime);
    }

    private void onSelectTeam(List<DocTeamRes> resList) {
        if (popup == null) {
            popup = new TeamPopup(this);
            popup.setListener(this);
        }
        // The popup is made once and reused. Each team lookup shows it and then swaps in the new
        // list.
        popup.showInActivity(Gravity.BOTTOM);
        popup.setData(resList);
    }

    @Override
    public void onPopupBack(int dialog, int type, Object data) {
        DocTeamRes docTeamRes= (DocTeamRes) data;
        // Changes the stored service in place, and that object is then sent to the chat screen.
        res.teamId=docTeamRes.id;

        EditTextEvent textEvent=new EditTextEvent();
        textEvent.teamService=res;
        textEvent.type=5;
        textEvent.targetClass= BriroLinServiceChatActivity.class;
        EventBus.getDefault().post(textEvent);
        finish();
    }
}
