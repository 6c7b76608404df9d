package mivolia.ui.activity.prescribe.contin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;
import com.library.baseui.utils.date.DateUtil;
import com.library.baseui.view.util.ActionBarUtils;

import java.util.ArrayList;
import java.util.List;

import mivolia.R;
import mivolia.net.manager.DictionaryManager;
import mivolia.net.manager.continuation.ConPreDetailsManager;
import mivolia.net.manager.continuation.ConPreRefuseManager;
import mivolia.net.res.contin.ContinuationsRes;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.activity.prescribe.drug.DrugTypeActivity;
import mivolia.ui.adapter.continuation.ConPreDetailsDrugsAdapter;
import mivolia.ui.adapter.continuation.ContinuationDrugsAdapter;
import mivolia.ui.bean.SysDictionary;
import mivolia.ui.recipe.IndexListItem;
import mivolia.ui.recipe.RecipeOrderItem;
import mivolia.ui.continuation.ContinuationsPage;
import mivolia.ui.prescription.popup.consult.RefuseConsultPopup;

import modulebase.net.res.loading.AttaRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.ui.dialog.reason.ReasonTextDialog;
import modulebase.ui.event.ActivityFinishEvent;
import modulebase.ui.view.NestedListView;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.util.other.ToastUtil;
import modulebase.net.manager.MBaseManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContinuedPresDetailsActivity extends MBaseNormalBar {

    //订单 处方单
    private ImagesLayout imagesLayout;
    private TextView orderStateTv,applyDateTv, docNameTv, remarksTv, diseaseTv;
    private TextView docDeptTv, dateTv, patNameTv, patSexTv, patAgeTv, tvPresExplain;
    private TextView drugsTypeTv, handlingDoctorTimeTv;
    private TextView refuseTv, agreeTv, addTv, chainTv;
    private FrameLayout handlingTimeFl;
    private NestedListView drugLv;
    private RecyclerView preRv;
    private LinearLayout photoLl, historyLl, operatingll, chineseNumberLl;
    private TextView numberTv, chineseUsageTv;
    private LinearLayout llRemarks;
    private ImageView orderStateIv;

    private RefuseConsultPopup popupWindow;
    private ReasonTextDialog refuseTextPop;
    private DictionaryManager dictionaryManager;
    private ConPreDetailsManager conPreDetailsManager;
    private ConPreRefuseManager conPreRefuseManager;
    private ContinuationsRes continuation;
    private ArrayList<String> images;
    private ConPreDetailsDrugsAdapter detailsDrugsAdapter;
    private ContinuationDrugsAdapter drugsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_contin_pre_details,true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "");

        initViews();
        initData();

        doRequest();
        conPreDetailsManager.refresh();
    }


    private void initData() {
        continuation = (ContinuationsRes) getObjectExtra("bean");

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (TextUtils.equals("APPLYING", continuation.replyStatus)) {
            //处理之后，刷新当前订单
            continuation.replyStatus = "CONTINUATION";
            orderData();
        } else if (TextUtils.equals("CONTINUATION", continuation.replyStatus)) {
            //详情刷新新数据
            doRequest();
            //待处理刷新
            conPreDetailsManager.refreshByStatus("1");
            dialogShow();
        }
    }

    private void initViews() {
        imagesLayout = (ImagesLayout) findViewById(R.id.lmages_view);
        orderStateTv = (TextView) findViewById(R.id.order_state_tv);
        orderStateIv = (ImageView) findViewById(R.id.order_state_iv);
        tvPresExplain = (TextView) findViewById(R.id.tv_prescription_explain);
        operatingll = (LinearLayout) findViewById(R.id.operating_ll);
        applyDateTv = (TextView) findViewById(R.id.apply_date_tv);

        docNameTv = (TextView) findViewById(R.id.doc_name_tv);
        llRemarks = (LinearLayout) findViewById(R.id.ll_remarks);
        remarksTv = (TextView) findViewById(R.id.remarks_tv);

        //处方单
        chineseNumberLl = (LinearLayout) findViewById(R.id.chinese_number_ll);
        numberTv = (TextView) findViewById(R.id.number_tv);
        chineseUsageTv = (TextView) findViewById(R.id.chinese_usage_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patSexTv = (TextView) findViewById(R.id.pat_sex_tv);
        patAgeTv = (TextView) findViewById(R.id.pat_age_tv);
        docDeptTv = (TextView) findViewById(R.id.doc_dept_tv);
        dateTv = (TextView) findViewById(R.id.date_tv);
        diseaseTv = (TextView) findViewById(R.id.disease_tv);
        drugsTypeTv = (TextView) findViewById(R.id.drug_type_tv);
        refuseTv = (TextView) findViewById(R.id.refuse_tv);
        agreeTv = (TextView) findViewById(R.id.agree_tv);
        addTv = (TextView) findViewById(R.id.add_tv);
        chainTv = (TextView) findViewById(R.id.chain_tv);

        agreeTv.setOnClickListener(this);
        refuseTv.setOnClickListener(this);
        addTv.setOnClickListener(this);

        handlingTimeFl = (FrameLayout) findViewById(R.id.handling_time_fl);
        handlingDoctorTimeTv = (TextView) findViewById(R.id.handling_doctor_time_tv);
        drugLv = (NestedListView) findViewById(R.id.drug_lv);
        photoLl = (LinearLayout) findViewById(R.id.photo_ll);
        historyLl = (LinearLayout) findViewById(R.id.history_ll);

        preRv = (RecyclerView) findViewById(R.id.pre_rv);
        preRv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.refuse_tv) {
            //拒绝
            getDictionaryRequest();
        } else if (id == R.id.agree_tv || id == R.id.add_tv) {
            //同意出方
            PreSubmitBean bean = new PreSubmitBean();
            bean.consultContent = continuation.previousPrescriptionDiagnosis;
            //处理图片
            if (continuation.attaList != null) {
                for (AttaRes attaRes : continuation.attaList)
                    bean.imageUrls.add(attaRes.attaFileUrl);
                bean.compatGender = continuation.commpatGender;
                bean.compatAge = continuation.commpatAge;
            } else {
                bean.compatAge = continuation.previousPrescriptionPatage;
                bean.compatGender = continuation.previousPrescriptionPatgender;
            }
            bean.userDocVo = application.getUserDoc();
            bean.patId = continuation.patId;
            bean.compatId = continuation.compatId;
            bean.compatName = continuation.commpatName;
            bean.compatMobile = continuation.commpatMobile;
            bean.compatAddress = continuation.compatAreaName;
            bean.remark = continuation.remark;
            bean.bizId = continuation.id;
            bean.bizType = "CONTINUATION_PRESCRIPTION";
            ActivityJumper.startActivity(DrugTypeActivity.class, bean);
        } else
            super.onClick(id);
    }

    protected void getDictionaryRequest() {
        if (dictionaryManager == null)
            dictionaryManager = new DictionaryManager(this);
        dictionaryManager.refresh();
    }

    @Override
    protected void doRequest() {
        if (conPreDetailsManager == null)
            conPreDetailsManager = new ConPreDetailsManager(this);
        conPreDetailsManager.loadDetails(continuation.id, continuation.hosId);
    }

    @Override
    public void onBack(int requestId, Object object, String error, String other) {
        switch (requestId) {
            case 100:
                ToastUtil.show(error);
                break;
            case 101://拒绝续方
                //待处理刷新
                conPreDetailsManager.refreshByStatus("1");
                IndexListItem indexListItem = new IndexListItem();
                indexListItem.index = 0;
                indexListItem.indexes.add(0);
                indexListItem.indexes.add(2);
                indexListItem.setTargets(ContinuationsPage.class);
                EventBus.getDefault().post(indexListItem);

                break;
            case MBaseManager.WHAT_DEAL_SUCCEED://请求续方订单详情
                continuation = (ContinuationsRes) object;
                orderData();
                if (TextUtils.equals("1",other)){
                    //订单详情需刷新待处理列表
                    RecipeOrderItem recipeOrderItem = new RecipeOrderItem();
                    recipeOrderItem.position = 1;
                    recipeOrderItem.continuation  = continuation;
                    recipeOrderItem.setTargets(ContinuationsPage.class);
                    EventBus.getDefault().post(recipeOrderItem);
                }
                other ="";

                loadingSucceed();
                break;
            case MBaseManager.WHAT_DEAL_FAILED:
                loadingFailed();
                ToastUtil.show(error);
                break;
            case 89843://获取拒绝理由
                if (popupWindow == null) {
                    popupWindow = new RefuseConsultPopup(this);
                    popupWindow.setListener(new DictionaryChoiceListener());
                }
                popupWindow.showRefuseReasons((List<SysDictionary>) object);
                popupWindow.showInActivity(Gravity.BOTTOM);
                break;
        }
        super.onBack(requestId, object, error, other);
        dialogDismiss();
    }

    private void refuseRequest(String reason) {
        if (conPreRefuseManager == null)
            conPreRefuseManager = new ConPreRefuseManager(this);
        conPreRefuseManager.setRefuseInfo(continuation.id, reason);
        conPreRefuseManager.submit();
        dialogShow();
    }

    /**
     * 续方订单
     */
    private void orderData() {
        if (TextUtils.equals("INSIDE", continuation.replyType)) {//联网处方
            //处方单
            initHistoryData();
        } else {
            //图文咨询
            initPhotoData();
        }
        //通用部分
        orderStateTv.setText(continuation.continuationState());
        applyDateTv.setText(DateUtil.formatDate(continuation.replyTime, DateUtil.FORMAT_DATE_TIME));

        //隐藏 联网图文共有控件
        handlingTimeFl.setVisibility(View.GONE);
        preRv.setVisibility(View.GONE);
        operatingll.setVisibility(View.GONE);
        addTv.setVisibility(View.GONE);
        refuseTv.setVisibility(View.GONE);
        agreeTv.setVisibility(View.GONE);

        if ("APPLYING".equals(continuation.replyStatus)) {
            findViewById(R.id.lineView).setVisibility(View.GONE);//分割线
            operatingll.setVisibility(View.VISIBLE);
            refuseTv.setVisibility(View.VISIBLE);
            agreeTv.setVisibility(View.VISIBLE);

            if (continuation.recipeOrders == null || continuation.recipeOrders.size() == 0)//无处方单
                tvPresExplain.setVisibility(View.GONE);
            else {
                for (int i = 0; i < continuation.recipeOrders.size(); i++) {
                    if (TextUtils.equals("WAIT_SIGN", continuation.recipeOrders.get(i).status)){//有处方
                        tvPresExplain.setText("");
                        break;
                    } else  if (i == continuation.recipeOrders.size() -1){
                        tvPresExplain.setVisibility(View.GONE);
                    }
                }

                initPreData();
            }
            ImageLoader.loadImage(this, R.drawable.mivolia_contin_order_tag1, orderStateIv);
        } else {
            handlingDoctorTimeTv.setText(DateUtil.formatDate(continuation.handleTime, DateUtil.FORMAT_DATE_TIME));
            handlingTimeFl.setVisibility(View.VISIBLE);

            if ("CONTINUATION".equals(continuation.replyStatus)) {
                operatingll.setVisibility(View.VISIBLE);
                addTv.setVisibility(View.VISIBLE);

                tvPresExplain.setVisibility(View.VISIBLE);
                tvPresExplain.setText(SpanUtil.getColorSpanned(new String[]{"", "", ""},
                        new String[]{"您已为患者开具", (continuation.recipeOrders == null ? 0 : continuation.recipeOrders.size()) + "", ""}));
                ImageLoader.loadImage(this, R.drawable.mivolia_contin_order_tag2, orderStateIv);

                initPreData();

            } else if ("CANCEL".equals(continuation.replyStatus)) {
                ImageLoader.loadImage(this, R.drawable.mivolia_contin_order_tag3, orderStateIv);

                if (TextUtils.isEmpty(continuation.cancelReason))//取消原因是否为空
                    tvPresExplain.setVisibility(View.GONE);
                else {
                    tvPresExplain.setVisibility(View.VISIBLE);
                    tvPresExplain.setText(SpanUtil.getColorSpanned(new String[]{"", ""},
                            new String[]{"", continuation.cancelReason}));
                }
            }
        }
    }

    private void initPhotoData() {
        //图文问诊
        historyLl.setVisibility(View.GONE);
        if (continuation.attaList != null) {
            images = new ArrayList<>();
            for (int j = 0; j < continuation.attaList.size(); j++) {
                images.add(continuation.attaList.get(j).attaFileUrl);
            }
            imagesLayout.setImages(activity, images, 3, true);

            imagesLayout.setVisibility(View.VISIBLE);
        } else
            imagesLayout.setVisibility(View.GONE);

        if (TextUtils.isEmpty(continuation.remark))
            remarksTv.setText("");
        else
            remarksTv.setText(continuation.remark);
    }

    private void initPreData() {
        if (detailsDrugsAdapter == null) {
            detailsDrugsAdapter = new ConPreDetailsDrugsAdapter(this);
            detailsDrugsAdapter.setOnItemClickListener(true);
            preRv.setHasFixedSize(true);
            preRv.setNestedScrollingEnabled(false);
        }
        detailsDrugsAdapter.setData(continuation.recipeOrders);
        preRv.setAdapter(detailsDrugsAdapter);
        preRv.setVisibility(View.VISIBLE);
    }

    private void initHistoryData() {
        photoLl.setVisibility(View.GONE);

        docNameTv.setText("" + continuation.previousPrescriptionDoc);
        docDeptTv.setText("" + continuation.previousPrescriptionDept);
        dateTv.setText("" + DateUtil.formatDate(continuation.replyTime, DateUtil.FORMAT_DATE));
        patNameTv.setText("" + continuation.getContinPatName());
        patAgeTv.setText("" + continuation.getContinPatAge() + "");
        patSexTv.setText("" + GenderUtil.getGenderText(continuation.getContinPatGender()));
        if (!TextUtils.isEmpty(continuation.previousPrescriptionDiagnosis)) {
            diseaseTv.setText("" + continuation.previousPrescriptionDiagnosis);
            diseaseTv.setVisibility(View.VISIBLE);
        } else
            diseaseTv.setVisibility(View.GONE);

        if (continuation.historyRecipeOrder == null)
            return;
        //处方单
        String orderType = continuation.historyRecipeOrder.orderType;
        if ("CHINESE_RECIPE".equals(orderType)) {
            ActionBarUtils.setTextDrawable(this, drugsTypeTv, R.drawable.mivolia_drugs_tag1, "", 0);
            drugLv.setDividerHeight(0);
            numberTv.setText("" + continuation.historyRecipeOrder.tcmDosage);
            chineseUsageTv.setText("" + continuation.historyRecipeOrder.tcmAdmission);
        } else {
            ActionBarUtils.setTextDrawable(this, drugsTypeTv, R.drawable.mivolia_drugs_tag2, "", 0);
            chainTv.setVisibility(View.GONE);
            chineseNumberLl.setVisibility(View.GONE);
            chineseUsageTv.setVisibility(View.GONE);
        }

        drugsAdapter = new ContinuationDrugsAdapter(this, orderType);
        drugsAdapter.setData(continuation.historyRecipeOrder.drugList);
        drugLv.setAdapter(drugsAdapter);
    }

    class DictionaryChoiceListener implements RefuseConsultPopup.ReasonSelectListener {
        @Override
        public void onSelected(int which, SysDictionary dictionary) {
            switch (which) {
                case 1:
                    refuseRequest("");
                    break;
                case 3:
                    if (refuseTextPop == null) {
                        refuseTextPop = new ReasonTextDialog(activity, R.style.TextDialog);
                        refuseTextPop.setListener(new RefuseReasonListener());
                    }
                    refuseTextPop.show();
                    break;
                case 4:
                    refuseRequest(dictionary.dicValue);
                    break;
            }
        }
    }

    class RefuseReasonListener implements ReasonTextDialog.ReasonTextListener {
        @Override
        public void onTextSelect(String text) {
            refuseRequest(text);
        }

        @Override
        public void onCancel() {
            popupWindow.showInActivity(Gravity.BOTTOM);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityFinishEvent activityFinishEvent) {
        if (!activityFinishEvent.isFor(this.getClass()))
            return;

        if (activityFinishEvent.type == 6) {
            doRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RecipeOrderItem recipeOrderItem) {
        if (!recipeOrderItem.isFor(this.getClass()))
            return;

        if (recipeOrderItem.position == 0) {
            List<RecipeOrderVO> recipeOrders = continuation.recipeOrders;
            for (int i = 0; i < recipeOrders.size(); i++) {
                RecipeOrderVO orderVO = recipeOrders.get(i);
                if (TextUtils.equals(recipeOrderItem.order.id, orderVO.id)) {
                    recipeOrders.set(i, recipeOrderItem.order);
                    break;
                }
            }

            detailsDrugsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
