/*
 * Lets the user search diagnoses by keyword and pick one for the prescribing screens. Each text
 * change resets the paging task to page one and reloads it. Results arrive in onBack, where
 * entries whose code is already in the passed-in code list are flagged, and the page then replaces
 * or extends the adapter. Loading more goes through LoadListener into the same task. A tap on an
 * unflagged entry posts an OrderChangeEvent of type 2 carrying its name and code, then closes the
 * screen.
 */
package mivolia.ui.activity.prescribe.radication;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.activity.BaseCompatActivity;
import com.library.baseui.utils.string.MoneyUtil;
import com.list.library.listener.LoadMoreListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mivolia.R;
import mivolia.net.prescription.PreIllsTask;
import mivolia.net.res.pre.PreIllRes;
import mivolia.ui.activity.exa.ExaminationDataActivity;
import mivolia.ui.adapter.prescribe.radic.PreIllAdapter;
import mivolia.ui.bean.SelectPreDrugBean;

import modulebase.util.other.ToastUtil;
import modulebase.ui.event.OrderChangeEvent;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.helper.KeyboardHelper;
import modulebase.net.manager.MBaseManager;

import org.greenrobot.eventbus.EventBus;

public class RadicIllActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {

    private RefreshList lv;
    private TextView emptyTv;//查无数据
    private EditText keyEt;


    private PreIllAdapter adapter;
    private PreIllsTask manager;
    /**
     * Codes already added, from the bean's preDrug list; it stays null when no bean is passed, and
     * then no result is flagged.
     */
    private List<String> preDrugCodes;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_radic_ill);
        // initData must run first because it creates manager, which the text watcher uses as soon
        // as keyEt changes.
        initData();
        setBarColor();
        setBarBack();
        initViews();
        setBarTvText(1, "选择诊断");
        // Runs after initViews has attached the watcher, so this reaches onTextChanged with an
        // empty key and starts the first load.
        keyEt.setText("");
    }


    private void initData() {
        type = MoneyUtil.toInt(getStringExtra("arg0"));
        SelectPreDrugBean bean = (SelectPreDrugBean) getObjectExtra("bean");
        if (bean != null) {
            preDrugCodes = bean.preDrug;
        }
        manager = new PreIllsTask(this);
    }

    private void initViews() {
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        keyEt = (EditText) findViewById(R.id.key_et);
        keyEt.setOnClickListener(this);
        lv = (RefreshList) findViewById(R.id.lv);
        lv.setOnLoadingListener(new LoadListener());
        adapter = new PreIllAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

        keyEt.addTextChangedListener(new BaseCompatActivity.SimpleTextWatcher());
        findViewById(R.id.del_iv).setOnClickListener(this);
    }

    /***************************************网络请求************************************************/


    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        String key = s.toString().trim();
        dialogShow();
        manager.setDiagnosis(key);
        // Each new key starts again from the first page, so onBack replaces the list instead of
        // appending to it.
        manager.resetPage();
        manager.loadData();
    }

    @Override
    public void onBack(int what, Object object, String msg, String other) {
        dialogDismiss();
        if (what == MBaseManager.WHAT_DEAL_SUCCEED) {
            List<PreIllRes> list = (List<PreIllRes>) object;
            // 对已经添加的数据作处理
            if (preDrugCodes != null) {
                // Example: with preDrugCodes ["A01"], a result whose code is A01 gets isPreIll
                // true, and tapping it later only raises a toast.
                for (PreIllRes res : list) {
                    String code = res.diagnosisCode;
                    res.isPreIll = preDrugCodes.contains(code);
                }
            }

            if (manager.isFirstPage()) {
                adapter.setData(list);
            } else {
                adapter.addData(list);
            }
            // Checked on the adapter total, not on this page, so an empty later page keeps the
            // earlier rows visible.
            if (adapter.getCount() == 0) {
                emptyTv.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
            } else {
                lv.setVisibility(View.VISIBLE);
                emptyTv.setVisibility(View.GONE);
            }
            lv.setLoadMore(manager.hasMore());
            loadingSucceed();
        }
        // Ends the refresh and load indicator whatever the outcome, so a failed request does not
        // leave the list stuck loading.
        lv.onRenovationComplete();
        super.onBack(what, object, msg, other);
    }

    /***************************************事件结果************************************************/

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PreIllRes res = adapter.getItem(position);
        if (res.isPreIll) {
            ToastUtil.show("您已添加该诊断");
            return;
        }
        KeyboardHelper.hideKeyboard(keyEt);
        OrderChangeEvent event = new OrderChangeEvent();
        event.type = 2;
        // Type 2 is what RadicPerActivity.onBack treats as a chosen diagnosis; it reads name and
        // code to fill the selected row.
        event.setTargets(RadicPerActivity.class, ExaminationDataActivity.class);
        event.setTargets(new String[]{"MedicalRecordEditActivity"});
        PreIllRes illRes = adapter.getItem(position);
        event.name = illRes.diagnosis;
        event.code = illRes.diagnosisCode;
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.del_iv) {
            keyEt.setText("");
        }
    }

    class LoadListener implements LoadMoreListener {
        @Override
        public void onLoading(boolean isAuto) {
            // 若是自动加载就刷新
            if (isAuto) manager.resetPage();
            manager.loadData();
        }
    }
}
