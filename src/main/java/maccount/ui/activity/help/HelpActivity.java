/*
 * Lists help articles and opens the chosen one in a web screen. HelpManager loads the list and its
 * success arrives in onBack as WHAT_DEAL_SUCCEED, which fills the adapter. Tapping an item sends a
 * HelpDetailsManager request for that item's id, and its result type 800 opens MBaseWebFlyActivity
 * with either a URL or inline HTML. Both managers report to the same onBack.
 */
package maccount.ui.activity.help;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import maccount.R;
import maccount.net.manager.help.HelpDetailsManager;
import maccount.net.manager.help.HelpManager;
import maccount.net.res.help.HelpDetailsRes;
import maccount.net.res.help.HelpRes;
import maccount.ui.help.HelpListAdapter;

import modulebase.utils.other.ActivityJumper;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.net.manager.MBaseManager;

/**
 * 描述：关于 / 就诊指南
 */
public class HelpActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    ListView lv;
    private HelpListAdapter adapter;
    private HelpManager manager;
    private HelpDetailsManager managerDetails;

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list, true);
        setBarBack();
        setBarColor();
        lv = (ListView) findViewById(R.id.lv);
        adapter = new HelpListAdapter();
        lv.setOnItemClickListener(this);
        lv.setAdapter(adapter);
        manager = new HelpManager(this);
        managerDetails = new HelpDetailsManager(this);

        // "arg0" selects the list: "1" sets the about title and calls requestAbout, and "2" sets
        // the guide title and calls requestGuide. In both cases the actual send happens in
        // doRequest. Any other value skips both calls and the title.
        type = getStringExtra("arg0");
        if ("1".equals(type)) {
            setBarTvText(1, "关于");
            manager.requestAbout();
        }
        if ("2".equals(type)) {
            setBarTvText(1, "就诊指南");
            manager.requestGuide();
        }
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at the tapped position supplies the id that is set on the details
        // manager before the request is sent.
        HelpRes bean = adapter.getItem(position);
        managerDetails.requestDetails(bean.id);
        dialogShow();
        managerDetails.request();
    }

    @Override
    public void onBack(int type, Object object, String code, String failMsg) {
        // The progress dialog is dismissed first for every result, whether from the list or the
        // details request.
        dialogDismiss();
        switch (type) {
            case MBaseManager.WHAT_DEAL_SUCCEED://列表
                List<HelpRes> helps = (List<HelpRes>) object;
                adapter.setData(helps);
                loadingSucceed();
                break;
            case 800://查询详情
                HelpDetailsRes res = (HelpDetailsRes) object;
                MBaseWeb web = new MBaseWeb();

                // Only a newsType of exactly "URL" opens sourceUrl as a page (web type 1).
                // Anything else renders content as HTML (web type 2).
                if ("URL".equals(res.newsType)) {
                    web.url = res.sourceUrl;
                    web.type = 1;
                } else {
                    web.htmlCode = res.content;
                    web.type = 2;
                }
                ActivityJumper.startActivity(MBaseWebFlyActivity.class, web);
                break;
            // Any other result type marks the page as failed to load, including types produced by
            // the details request.
            default:
                loadingFailed();
                break;
        }
        super.onBack(type, object, code, failMsg);
    }
}
