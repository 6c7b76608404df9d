/*
 * Lists a patient's earlier prescriptions for one visit and type, page by page, and lets the user
 * open one or import its drugs. onViewCreated wires the adapter and makes the first
 * PrescriptionHistoryTask load, and onBack fills or extends the list from each result. The page
 * itself is both the adapter's per-item listener and the dialog's listener. A per-item click
 * stores the order, then either asks for confirmation when prescribeMode is "1" or imports at
 * once. Importing posts a DrugItem on the EventBus and finishes the host activity.
 */
package mivolia.ui.common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import mivolia.R;
import mivolia.net.prescription.PrescriptionHistoryTask;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.activity.prescribe.me.MePreDetailsActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerChineseActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerWesternActivity;
import mivolia.ui.adapter.prescribe.imple.HistorPresAdapter;
import mivolia.ui.drug.DrugItem;

import com.list.library.listener.LoadMoreListener;
import com.list.library.listener.OnItemClickListener;

import modulebase.utils.other.ActivityJumper;
import modulebase.util.other.ToastUtil;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.ui.pages.MBaseViewPage;

import org.greenrobot.eventbus.EventBus;

public class HistoryPrescribePage extends MBaseViewPage implements
        HistorPresAdapter.HistorClickListener {
    private Activity activity;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private HistorPresAdapter adapter;
    /**
     * Created once and reused, so its paging state carries over between loads.
     */
    private PrescriptionHistoryTask request;
    private String patientId;
    private String visitId;
    private String prescribeMode;
    /**
     * Set in onPerClick and read by importPrescribe, possibly later from onDialogBack.
     */
    private RecipeOrderVO selectedOrder;
    private HintDialog dialog;
    private int pageType;

    public HistoryPrescribePage(Context context, String patientId,
                                String visitId, String prescribeMode, String pageType) {
        super(context, true);
        // The context must be an Activity or the cast fails. It is finished after an import.
        activity = (Activity) context;
        this.patientId = patientId;
        this.visitId = visitId;
        this.prescribeMode = prescribeMode;
        // Integer.parseInt throws NumberFormatException if the string is not a number.
        this.pageType = Integer.parseInt(pageType);
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mivolia_pager_his_pres);
        initViews();
        doRequest();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_sl);
        recyclerView = (RecyclerView) findViewById(R.id.view_rv);
        emptyView = (TextView) findViewById(R.id.empty_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HistorPresAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerView(recyclerView);
        adapter.setOpenRefresh(refreshLayout);
        setLayoutRefresh(refreshLayout);
        adapter.setOnLoadingListener(new LoadingListener());
        adapter.setOnItemClickListener(new ItemClickListener());
        adapter.setPerClickListener(this);
    }

    @Override
    public void doRequest() {
        if (request == null)
            request = new PrescriptionHistoryTask(this);
        // Patient, visit and type are set again on every call. Going back to the first page is
        // left to the reload path in LoadingListener.
        request.loadHistory(patientId, visitId, pageType);
        request.load();
    }

    @Override
    public void onBack(int what, Object object, String error, String codes) {
        // The loading dialog is dismissed first, on success and failure alike.
        dialogDismiss();
        switch (what) {
            case 302:
                List<RecipeOrderVO> datas = (List<RecipeOrderVO>) object;
                // The first page replaces the rows and later pages are appended. For example, 20
                // rows followed by a page of 8 gives 28 rows.
                if (request.isFirstPage()) {
                    adapter.setData(datas);
                } else {
                    adapter.addData(datas);
                }
                adapter.setLoadMore(request.hasMore());
                // The emptiness flag comes from the adapter's child count and is passed together
                // with the no-prescriptions text.
                loadingSucceed(adapter.getChildCount() == 0, "您暂时没有相关处方", true);
                break;
            case 303:
                // For case 303, the error text is shown as a toast before the page is marked as
                // failed.
                ToastUtil.show(error);
                loadingFailed();
                break;
        }
        adapter.onRenovationComplete();
        super.onBack(what, object, error, codes);
    }

    /**
     * 导入处方
     */
    private void importPrescribe() {
        DrugItem drugItem = new DrugItem();
        // Copies admission into drugAdmission on each drug, in place, because the list object
        // itself is the one handed on.
        for (int i = 0; i < selectedOrder.drugList.size(); i++) {
            selectedOrder.drugList.get(i).drugAdmission = selectedOrder.drugList.get(i).admission;
        }
        drugItem.orders = selectedOrder.drugList;
        drugItem.position = 3;
        drugItem.setTargets(RadicPerChineseActivity.class, RadicPerWesternActivity.class);
        // Posted on the default EventBus before the activity is finished.
        EventBus.getDefault().post(drugItem);
        activity.finish();
    }


    @Override
    public void onDialogBack(int clickKey, int btnPos, String... contents) {
        // Only btnPos 2, paired with the button text 导入, starts the import; any other position
        // does nothing here.
        if (btnPos == 2) importPrescribe();
    }

    @Override
    public void onPerClick(int position) {
        // Kept in a field so that the later dialog callback imports the same order.
        selectedOrder = (RecipeOrderVO) adapter.getItem(position);
        if ("1".equals(prescribeMode)) {
            if (dialog == null) {
                dialog = new HintDialog(context);
                dialog.setTitleMsg("提示", "导入处方后会覆盖掉您当前处方内已存在的药材确定导入吗");
                dialog.setBtnsText("取消", "导入");
                dialog.setGravity(Gravity.CENTER);
                dialog.setOnDialogBackListener(this);
            }
            dialog.show();
        } else {
            importPrescribe();
        }
    }

    class LoadingListener implements LoadMoreListener {
        @Override
        public void onLoading(boolean isReLoad) {
            // A reload goes back to the first page, while load-more keeps the page. Both paths
            // call doRequest, which sends the same patient, visit and type again.
            if (isReLoad)
                request.resetPage();
            doRequest();
        }
    }

    class ItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClickListener(View view, int position) {
            RecipeOrderVO orderVO = (RecipeOrderVO) adapter
                    .getItem(position);
            // The details screen receives a two-element array: the order id, then prescribeMode.
            ActivityJumper.startActivity(MePreDetailsActivity.class,
                    new String[]{orderVO.id, prescribeMode});
        }
    }
}
