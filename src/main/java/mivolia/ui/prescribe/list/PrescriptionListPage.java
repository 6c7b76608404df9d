/*
 * Lists a doctor's prescription orders and lets the doctor act on each one by its status. Pages
 * come in through a list request, and its results arrive in onBack and are put into the adapter.
 * Tapping an item's status sets statusType and shows a confirm dialog. onDialogBack then starts a
 * cancel (detail), recall or sign task for the stored order. The detail result leads to
 * requestBizOrder, which picks one of three detail requests by bizType. One of the send methods
 * then turns that reply into a PreSubmitBean and opens the prescribe screen. The shared order and
 * statusType fields must stay unchanged between the click and these replies.
 */
package mivolia.ui.prescribe.list;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.list.library.listener.OnLoadingListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import mivolia.R;
import mivolia.net.manager.details.ConsultDetailsManager;
import mivolia.net.manager.details.ContinuationDetailsManager;
import mivolia.net.manager.details.OnlineOutpatientReq;
import mivolia.net.prescription.PreDetailsTask;
import mivolia.net.prescription.PreRecallsTask;
import mivolia.net.prescription.PreSignTask;
import mivolia.net.prescription.PrescriptsListReq;
import mivolia.net.res.consult.NetRoomDetailsRes;
import mivolia.net.res.contin.ContinuationsRes;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.activity.prescribe.me.MePresPagerActivity;
import mivolia.ui.adapter.prescribe.PrescriptsAdapter;
import mivolia.ui.bean.consult.ConsultsRes;
import mivolia.ui.drug.FlagItem;
import mivolia.ui.popup.prescribe.order.status.RecipeStatusPopup;

import modulebase.utils.other.ActivityJumper;
import modulebase.util.other.ToastUtil;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.net.manager.MBaseManager;

import mpat.net.res.record.ConsultInfo;

/**
 * The page also acts as callback target for every request it creates and as listener for its own
 * dialog, so all network replies go through onBack.
 */
public class PrescriptionListPage extends MBaseViewPage {

    private PrescriptsAdapter adapter;
    private PrescriptsListReq listRequest;
    private SwipeRefreshLayout refreshLayout;

    private ConsultDetailsManager consultRequest;
    private ContinuationDetailsManager hospitalRequest;
    private OnlineOutpatientReq onlineRequest;
    /**
     * Set when a list load starts and cleared in onData when data[0] is "1", "2" or "3"; while
     * set, onOption starts no second load.
     */
    private boolean requesting;

    public RecipeStatusPopup statusPopup;
    private RecyclerView recyclerView;
    /**
     * The order last tapped in the list; the detail reply (id 202) replaces it with the fuller
     * loaded order, which the send methods then read.
     */
    private RecipeOrderVO order;
    private int pageType;
    private HintDialog tipDialog;
    /**
     * Chosen from the order status: 0 for REFUSE or RECALL, 1 for AUDIT, 2 for ISSUE and 3 for
     * WAIT_SIGN. It is -1 after the doctor declines to reuse old data, which keeps the drug fields
     * out of the prescribe bean.
     */
    private int statusType;
    private PreDetailsTask cancelRequest;
    private PreRecallsTask recallRequest;
    private PreSignTask signRequest;

    /**
     * pageType goes to the list request as its type filter, and it decides whether loading starts
     * on view creation.
     */
    public PrescriptionListPage(Context context, int pageType) {
        super(context, true);
        this.pageType = pageType;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mivolia_pager_prescriptions);
        initView();
    }


    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.view_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_sl);

        adapter = new PrescriptsAdapter(context);
        recyclerView.setAdapter(adapter);

        setLayoutRefresh(refreshLayout);
        refreshLayout.setOnRefreshListener(new RefreshListener());
        adapter.setRecyclerView(recyclerView);
        adapter.setOpenRefresh();
        adapter.setOnLoadingListener(new RefreshCallback());
        adapter.setOnClickStatusListener(new StatusClickListener());
        adapter.setOnItemClickListener(true);

        // Only page type 0 loads as soon as its view is built; other page types wait for onOption,
        // for example when their tab is shown.
        if (pageType == 0) {
            doRequest();
        }
    }

    @Override
    public void doRequest() {
        requesting = true;
        if (listRequest == null) {
            listRequest = new PrescriptsListReq(this);
        }
        // Resetting to the first page before every request means onBack (id 302) replaces the
        // adapter data instead of appending to it.
        listRequest.firstPage();
        listRequest.setType(pageType);
        listRequest.request();
    }

    @Override
    public void onOption(int what) {
        // A null refreshLayout means onViewCreated has not run yet, so there are no views to fill.
        if (requesting || refreshLayout == null) {
            return;
        }
        doRequest();
    }

    @Override
    public void onData(String... data) {
        super.onData(data);
        if (!requesting) return;

        // data[0] is compared as a string; any other value leaves the requesting flag set and
        // nothing is reset.
        switch (data[0]) {
            case "1":
            case "2":
            case "3":
                requesting = false;
                loadingRest();
                listRequest.firstPage();
                break;
        }
    }

    // show popup for status
    private void showStatusPopup(View view, RecipeOrderVO data) {
        if (statusPopup == null) {
            statusPopup = new RecipeStatusPopup((Activity) context);
        }
        // The popup is reused, so a status other than AUDIT or CANCEL keeps whatever status type
        // it was last given.
        if ("AUDIT".equals(data.status)) {
            statusPopup.setStatusType(0);
        } else if ("CANCEL".equals(data.status)) {
            statusPopup.setStatusType(1);
        }
        statusPopup.showAsDropDown(view, 0, 0);
    }

    private void showTipDialog() {
        // The dialog is built once and then reused, so each case below sets its own button mode
        // and texts over the previous ones.
        if (tipDialog == null) {
            tipDialog = new HintDialog(context);
            tipDialog.setGravity(Gravity.CENTER);
            tipDialog.setButtonColors(0xff999999, 0xff0893ff);
            tipDialog.setOnDialogBackListener(this);
        }
        switch (statusType) {
            case 0:
                tipDialog.setTitleText("\u8bf7\u6ce8\u610f");
                tipDialog.setSingleButton(false);
                tipDialog.setBtnsText("\u4e0d\u7528", "\u8c03\u7528");
                tipDialog.setMessage("\u662f\u5426\u8c03\u7528\u60a8\u4e4b\u524d\u7ed9\u8be5\u60a3\u8005\u5f00\u7684\u5904\u65b9\u6570\u636e\uff0c\u4ece\u800c\u8fdb\u884c\u8c03\u6574\uff1f");
                break;
            case 1:
                tipDialog.setSingleButton(false);
                tipDialog.setTitleText("\u8bf7\u6ce8\u610f");
                tipDialog.setBtnsText("\u53d6\u6d88\u64cd\u4f5c", "\u786e\u5b9a");
                tipDialog.setMessage("\u60a8\u7684\u5904\u65b9\u5df2\u5ba1\u6838\u901a\u8fc7\uff0c\u662f\u5426\u53ec\u56de\uff1f");
                break;
            case 2:
                tipDialog.setSingleButton(false);
                tipDialog.setTitleText("\u8bf7\u6ce8\u610f");
                tipDialog.setBtnsText("\u53d6\u6d88\u64cd\u4f5c", "\u786e\u5b9a");
                tipDialog.setMessage("\u60a8\u7684\u5904\u65b9\u6b63\u5728\u5ba1\u6838\uff0c\u662f\u5426\u53ec\u56de\uff1f");
                break;
            case 3:
                tipDialog.setSingleButton(true);
                // Case 3 is the only single-button prompt, so a sign request is the only outcome
                // it can lead to.
                tipDialog.setTitleMsg("\u63d0\u793a", "\u8bf7\u524d\u5f80\u533b\u7f51\u4fe1app\u8fdb\u884c\u7b7e\u540d\uff0c\u65b9\u53ef\u5b8c\u6210\u5f00\u65b9");
                tipDialog.setSingleButtonText("\u786e\u5b9a");
                tipDialog.setGravity(Gravity.CENTER);
                break;
        }
        tipDialog.show();
    }

    @Override
    public void onDialogBack(int flag, int type, String... data) {
        if (type == 2) {
            if (statusType == 0) {
                requestCancel();
            } else if (statusType == 1 || statusType == 2) {
                requestRecall();
            } else if (statusType == 3) {
                requestSign();
            }
            return;
        }
        if (type == 1 && statusType == 0) {
            // prescribe again without the previous prescription data
            statusType = -1;
            requestCancel();
        }
    }

    // recall pres order
    private void requestRecall() {
        if (recallRequest == null) {
            recallRequest = new PreRecallsTask(this);
        }
        recallRequest.setOrderId(order.id);
        recallRequest.request();
        dialogShow();
    }

    // load pres order details
    private void requestCancel() {
        if (cancelRequest == null) {
            cancelRequest = new PreDetailsTask(this);
        }
        cancelRequest.setOrderId(order.id);
        cancelRequest.request();
        dialogShow();
    }

    private void requestSign() {
        if (signRequest == null) {
            signRequest = new PreSignTask(this);
        }
        signRequest.setOrderId(order.id);
        signRequest.request();
        dialogShow();
    }

    @Override
    public void onBack(int id, Object data, String error, String other) {
        // The refresh spinner is stopped before the switch, whichever request replied.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        switch (id) {
            case 202: // pres order details
                // Replacing the tapped order with the loaded one means later steps read its
                // bizType, bizId and drug fields from the server copy.
                order = (RecipeOrderVO) data;
                requestBizOrder();
                break;
            case 203:
                ToastUtil.show(error);
                loadingFailed();
                dialogDismiss();
                break;
            // Only the continuation details manager is mapped to these shared success and failure
            // codes here.
            case MBaseManager.WHAT_DEAL_SUCCEED: // continuation details
                sendContinuationToPreSubmit((ContinuationsRes) data);
                dialogDismiss();
                break;
            case MBaseManager.WHAT_DEAL_FAILED:
                ToastUtil.show(error);
                dialogDismiss();
                break;
            case 302: // prescript list
                List<RecipeOrderVO> vos = (List<RecipeOrderVO>) data;
                // The request object tracks its own page, so a first-page reply replaces the list
                // and a later page is appended. hasNextPage then turns the adapter's load-more
                // footer on or off.
                if (listRequest.isFirstPage()) {
                    adapter.setData(vos);
                } else {
                    adapter.addData(vos);
                }
                boolean hasMore = listRequest.hasNextPage();
                adapter.setLoadMore(hasMore);
                dialogDismiss();
                loadingSucceed();
                break;
            case 303:
                ToastUtil.show(error);
                loadingFailed();
                break;
            case 500: // consult details
                sendConsultToPreSubmit((ConsultsRes) data);
                dialogDismiss();
                break;
            case 501:
                ToastUtil.show(error);
                dialogDismiss();
                break;
            case 520: // online details
                sendRoomToPreSubmit((NetRoomDetailsRes) data);
                dialogDismiss();
                break;
            case 521:
                ToastUtil.show(error);
                dialogDismiss();
                break;
            case 321:
                dialogDismiss();
                // Drops the acted-on order from this list. The FlagItem posted on the event bus
                // asks MePresPagerActivity to select position 2.
                adapter.removeData(order);
                FlagItem item = new FlagItem();
                item.position = 2;
                item.selected = true;
                item.targetClass = MePresPagerActivity.class;
                EventBus.getDefault().post(item);
                break;
            case 322:
                dialogDismiss();
                ToastUtil.show(error);
                break;
            case 600:
                doRequest();
                break;
            case 306:
                // Reloads this list from the first page and posts a FlagItem so that
                // MePresPagerActivity selects position 1.
                listRequest.firstPage();
                listRequest.request();
                FlagItem item1 = new FlagItem();
                item1.position = 1;
                item1.selected = true;
                item1.targetClass = MePresPagerActivity.class;
                EventBus.getDefault().post(item1);
                break;
            case 307:
                ToastUtil.show(error);
                dialogDismiss();
                break;
            case 604:
                ToastUtil.show(error);
                dialogDismiss();
                break;
        }
        // Base handling and the adapter's refresh-complete call run for every reply id, including
        // ids the switch does not match.
        super.onBack(id, data, error, other);
        adapter.onRenovationComplete();
    }

    // load the business order details of the selected prescription
    private void requestBizOrder() {
        // Four bizType values go to the consult details request with bizId, ONLINE_OUTPATIENT goes
        // to the room request, and any other value goes to the continuation request with bizId and
        // hosId. A null bizType therefore takes the continuation branch, because TextUtils.equals
        // returns false against null.
        if (TextUtils.equals("CONSULT_CONTINUATION", order.bizType) || TextUtils.equals("PLATFORMPIC", order.bizType)
                || TextUtils.equals("CONSULT_VIDEO", order.bizType) || TextUtils.equals("CONSULT_PIC", order.bizType)) {
            if (consultRequest == null) {
                consultRequest = new ConsultDetailsManager(this);
            }
            consultRequest.setConsultId(order.bizId);
            consultRequest.request();
        } else if (TextUtils.equals("ONLINE_OUTPATIENT", order.bizType)) {
            if (onlineRequest == null) {
                onlineRequest = new OnlineOutpatientReq(this);
            }
            onlineRequest.setRoomId(order.bizId);
            onlineRequest.request();
        } else {
            if (hospitalRequest == null) {
                hospitalRequest = new ContinuationDetailsManager(this);
            }
            hospitalRequest.setIds(order.bizId, order.hosId);
            hospitalRequest.request();
        }
        dialogShow();
    }

    // consult details to the prescribe page
    private void sendConsultToPreSubmit(ConsultsRes bean) {
        // Patient, content and images come from the consult reply, while bizType, orderType and
        // orderId come from the stored order. reopenFlag marks the bean as opened from an existing
        // order.
        PreSubmitBean preBean = new PreSubmitBean();
        // consult info
        ConsultInfo info = bean.consultInfo;
        preBean.reopenFlag = true;
        preBean.consultContent = info.consultContent;
        preBean.illnessName = info.getIllnessName();
        preBean.imageUrls = bean.getImageUrls();
        // doctor info
        preBean.userDocVo = bean.userDocVo;
        // compat info
        preBean.patId = info.patId;
        preBean.compatId = info.compatId;
        preBean.compatName = info.consulterName;
        preBean.compatGender = info.consulterGender;
        preBean.compatAge = info.consulterAge;
        preBean.compatMobile = info.consulterMobile;
        preBean.compatAddress = info.areaName;
        // order info
        preBean.bizId = info.id;
        preBean.bizType = order.bizType;
        preBean.orderType = order.orderType;
        preBean.orderId = order.id;
        // drug list
        if (statusType == 0) {
            preBean.diagnosis = order.diagnosis;
            preBean.diagnosisCode = order.diagnosisCode;
            preBean.drugList = order.drugList;
            preBean.tcmDosage = order.tcmDosage;
            preBean.tcmAdmission = order.tcmAdmission;
        }
        // The target screen is looked up by name through the application, so the prescribe
        // activity is resolved at runtime.
        Class cls = application.resolveClass("RadicPerActivity");
        ActivityJumper.startActivity(cls, preBean);
    }

    // online out details to the prescribe page
    private void sendRoomToPreSubmit(NetRoomDetailsRes bean) {
        // Unlike the consult path, the doctor, patId, compatId and bizId come from the stored
        // order, and only the patient details and disease description come from the room reply.
        PreSubmitBean preBean = new PreSubmitBean();
        // consult info
        preBean.reopenFlag = true;
        preBean.illnessName = bean.diseaseDescription;
        // doctor info
        preBean.userDocVo = order.userDoc;
        // compat info
        preBean.patId = order.patId;
        preBean.compatId = order.compatId;
        preBean.compatName = bean.compatName;
        preBean.compatGender = bean.compatGender;
        preBean.compatAge = bean.compatAge;
        preBean.compatMobile = bean.compatMobile;
        preBean.compatAddress = bean.areaName;
        // order info
        preBean.bizId = order.bizId;
        preBean.bizType = order.bizType;
        preBean.orderType = order.orderType;
        preBean.orderId = order.id;
        // drug list
        if (statusType == 0) {
            preBean.diagnosis = order.diagnosis;
            preBean.diagnosisCode = order.diagnosisCode;
            preBean.drugList = order.drugList;
            preBean.tcmDosage = order.tcmDosage;
            preBean.tcmAdmission = order.tcmAdmission;
        }
        Class cls = application.resolveClass("RadicPerActivity");
        ActivityJumper.startActivity(cls, preBean);
    }

    // continuation details to the prescribe page
    private void sendContinuationToPreSubmit(ContinuationsRes bean) {
        PreSubmitBean preBean = new PreSubmitBean();
        // consult info
        preBean.consultContent = bean.remark;
        // imageUrls starts empty and is filled from the attachment file URLs; it stays empty when
        // attaList is null.
        preBean.imageUrls = new ArrayList<>();
        if (bean.attaList != null) {
            for (AttaRes info : bean.attaList) {
                preBean.imageUrls.add(info.attaFileUrl);
            }
        }
        // doctor info
        preBean.userDocVo = order.userDoc;
        preBean.reopenFlag = true;
        // compat info
        preBean.patId = bean.patId;
        preBean.compatId = bean.compatId;
        preBean.compatName = bean.commpatName;
        // Gender, age and mobile come from the stored order, not from the continuation reply.
        preBean.compatGender = order.compatGender;
        preBean.compatAge = order.compatAge;
        preBean.compatMobile = order.compatMobile;
        preBean.compatAddress = bean.compatAreaName;
        // order info
        preBean.bizId = bean.id;
        preBean.bizType = order.bizType;
        preBean.orderType = order.orderType;
        preBean.orderId = order.id;
        // drug list
        if (statusType == 0) {
            preBean.drugList = order.drugList;
            preBean.diagnosis = order.diagnosis;
            preBean.diagnosisCode = order.diagnosisCode;
            preBean.tcmDosage = order.tcmDosage;
            preBean.tcmAdmission = order.tcmAdmission;
        }
        Class cls = application.resolveClass("RadicPerActivity");
        ActivityJumper.startActivity(cls, preBean);
    }

    // status click callbacks of the list items
    class StatusClickListener implements PrescriptsAdapter.OnClickStatusListener {
        @Override
        public void onStatusClick(RecipeOrderVO data) {
            // The order is stored before the dialog is shown, because the dialog callback and
            // every later reply work on this field.
            order = data;
            // A status outside these five leaves statusType as it was after the previous click, so
            // the dialog shows the prompt for that earlier type.
            if ("REFUSE".equals(order.status) || "RECALL".equals(order.status)) {
                statusType = 0;
            } else if ("AUDIT".equals(order.status)) {
                statusType = 1;
            } else if ("ISSUE".equals(order.status)) {
                statusType = 2;
            } else if ("WAIT_SIGN".equals(order.status)) {
                statusType = 3;
            }
            showTipDialog();
        }

        @Override
        public void onDocPrescriptionClick(View view, RecipeOrderVO data) {
            showStatusPopup(view, data);
        }
    }

    // down pull refresh and pull to load
    class RefreshCallback implements OnLoadingListener {
        /**
         * A pull-down resets to the first page. A load-more pull sends the request from the page
         * the request object now holds, and onBack then appends the result.
         */
        @Override
        public void onLoading(boolean down) {
            if (down) {
                listRequest.firstPage();
            }
            listRequest.request();
        }
    }

}
