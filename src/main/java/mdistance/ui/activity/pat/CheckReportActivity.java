/*
 * Searches sheets by visit card number. Unlike the other screens, nothing loads in onCreate: the
 * manager is created there, but a request is sent only when search is tapped with a non-blank
 * card. A progress dialog opens before the request and is dismissed in onBack whatever the result.
 * A tapped row opens the details screen the same way as the full sheet list does.
 */
package mdistance.ui.activity.pat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import mdistance.R;
import mdistance.net.manager.examine.ExaminesManager;
import mdistance.net.res.examine.JIANCHAXXX;
import mdistance.ui.activity.examine.MDistanceExamineDetailsActivity;
import mdistance.ui.adapter.examine.ExaminesAdapter;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ToastUtil;
import modulebase.utils.other.ActivityJumper;
import modulebase.net.manager.MBaseManager;

/**
 * 远程查报告：按就诊卡号查检查检验单
 */
public class CheckReportActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private EditText cardEt;
    private ExaminesAdapter adapter;
    private ExaminesManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdistance_activity_check_report);
        setBarBack();
        setBarColor();
        setBarTvText(1, "查报告");
        cardEt = (EditText) findViewById(R.id.card_et);
        findViewById(R.id.search_tv).setOnClickListener(this);
        ListView lv = (ListView) findViewById(R.id.lv);
        adapter = new ExaminesAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        manager = new ExaminesManager(this);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.search_tv) {
            // The input is trimmed first, so text made only of spaces counts as empty and no
            // request is sent.
            String card = cardEt.getText().toString().trim();
            if (TextUtils.isEmpty(card)) {
                ToastUtil.show("请输入就诊卡号");
                return;
            }
            // Set before every request so the most recently typed card replaces the one kept in
            // the request object.
            manager.setMedcardno(card);
            dialogShow();
            manager.request();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JIANCHAXXX bean = adapter.getItem(position);
        ActivityJumper.startActivity(MDistanceExamineDetailsActivity.class, bean, "2", bean.medcardno);
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // On failure the list keeps the previous search's rows and no toast is shown.
        if (what == MBaseManager.WHAT_DEAL_SUCCEED) {
            List<JIANCHAXXX> list = (List<JIANCHAXXX>) obj;
            adapter.setData(list);
            if (list == null || list.size() == 0) {
                ToastUtil.show("没有查到报告");
            }
        }
        // Placed outside the if so the dialog also closes when the request fails.
        dialogDismiss();
        super.onBack(what, obj, msg, other);
    }
}
