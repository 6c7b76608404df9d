/*
 * Fills in and submits an examination order. A single ListView holds the diagnosis rows
 * (RadicIllAdapter), with an inflated header and footer around them. The header shows the type
 * name, a collapsible list of the chosen items, a specimen field used only for INSPECT, and the
 * patient's details. The footer holds the symptom and remark fields and an add-diagnosis button.
 * Patient data arrives through the sticky ExaminationEvent, and diagnosis picks arrive through
 * OrderChangeEvent. option() checks the first diagnosis, builds an ExaBillingReq from the form and
 * both event sources, and sends it through ExamBillingTask; on success, onBack returns to a
 * consult details page.
 */
package mivolia.ui.activity.exa;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mivolia.R;
import mivolia.net.examination.ExamBillingTask;
import mivolia.net.req.exa.ExaBillingReq;
import mivolia.net.res.exa.ExaminationsChildRes;
import mivolia.net.res.exa.ExaminationsRes;
import mivolia.net.res.pre.PreIllRes;
import mivolia.ui.adapter.prescribe.radic.RadicIllAdapter;

import modulebase.utils.other.ActivityJumper;
import modulebase.util.other.ToastUtil;
import modulebase.ui.event.OrderChangeEvent;
import modulebase.ui.event.ExaminationEvent;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.NestedListView;
import modulebase.ui.view.button.CommonButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开检查单
 */

public class ExaminationDataActivity extends MBaseNormalBar {

    private CommonButton addRadCb;
    private EditText symptomEt, remarkEt,specimenEt;
    private TextView symptomCountTv, remarkCountTv, specimenCountTv,titleTv;
    private ListView diseaseLv;
    private NestedListView lv;
    private RadicIllAdapter adapter;
    private LinearLayout titleLl;
    private ImageView titleIv;
    private TextView patNameTv,patPhoneTv,patCardIdTv,patNumberTv;
    private RelativeLayout specimenRl;
    /**
     * Set only by a type-0 ExaminationEvent; option() and the 505 branch of onBack both read it.
     */
    private ExaminationEvent examEventData;
    /**
     * The bean forwarded by the item page, holding the type and the chosen childResList.
     */
    private ExaminationsRes examinationsRes;
    /**
     * Created on the first submit and reused for any later retries.
     */
    private ExamBillingTask billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_exa_data);
        setBarColor();
        setBarBack();
        setBarTvText(1, "开检查单");
        setBarTvText(2, 0xff0893ff, "确定开单");

        // initViews must come first, because initData writes into the header views it creates.
        initViews();
        initData();
    }

    private void initData() {
        examinationsRes = (ExaminationsRes) getObjectExtra("bean");
        // For INSPECT the specimen field is prefilled with the joined item names. Other types hide
        // the row, so the submitted sampleType stays empty unless something set it.
        if (TextUtils.equals("INSPECT",examinationsRes.type)){
            specimenEt.setText(examinationsRes.getStrExaChild());
        }else {
            specimenRl.setVisibility(View.GONE);
        }
        titleTv.setText(examinationsRes.inspectTypeName);
        // ArrayAdapter shows each item through its toString() in the given row layout.
        ArrayAdapter<ExaminationsChildRes> adapter = new ArrayAdapter<ExaminationsChildRes>(activity,R.layout.mivolia_item_examination_data
                ,examinationsRes.childResList);
        lv.setAdapter(adapter);

        // The form starts with two blank diagnosis rows. Their codes are unset, so option()
        // refuses to submit until the first row is filled.
        List<PreIllRes> ills = new ArrayList<>();
        ills.add(new PreIllRes());
        ills.add(new PreIllRes());
        this.adapter = new RadicIllAdapter("WESTERN_RECIPE");
        this.adapter.setData(ills);
        diseaseLv.setAdapter(this.adapter);

        // ExaminationEvent is sticky, so registering here delivers it at once. It must come after
        // initViews, because the handler writes to the header's patient views.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * footView
     * symptomEt：症状
     * remarkEt：备注
     * symptomCountTv：症状字数统计
     * remarkCountTv：备注字数统计
     */
    private void diseaseFootView() {
        // Inflated with no parent, because addFooterView attaches it to the ListView.
        View view = LayoutInflater.from(this).inflate(R.layout.mivolia_layout_exa_foot, null);
        addRadCb = (CommonButton) view.findViewById(R.id.add_rad_cb); // 添加关联疾病
        symptomEt = (EditText) view.findViewById(R.id.symptom_et);
        remarkEt = (EditText) view.findViewById(R.id.remark_et);
        symptomCountTv = (TextView) view.findViewById(R.id.symptom_count_tv);
        remarkCountTv = (TextView) view.findViewById(R.id.remark_count_tv);

        addRadCb.setOnClickListener(this);

        // Header and footer are both added in initViews, before initData calls setAdapter; older
        // Android ListView versions require that order.
        diseaseLv.addFooterView(view); // 添加footerView
        editTextChanged(symptomEt, symptomCountTv); // 症状字数统计
        editTextChanged(remarkEt, remarkCountTv); // 备注
    }

    /**
     * editText输入监听
     *
     * @param et 输入框
     * @param tv 统计内容
     */
    private void editTextChanged(EditText et, final TextView tv) {
        // Only afterTextChanged does work; the other two callbacks are required by the TextWatcher
        // interface and stay empty.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200; for example, 37 characters reads "37/200".
                tv.setText(s.toString().length() + "/" + 200);
            }
        });
    }

    /**
     * Whether the header's item list is expanded; it starts false and is flipped by each tap on
     * titleLl.
     */
    private boolean isOpenExa;
    /**
     * HeaderView
     * lv：封装标签列表
     * titleTv：检查标题
     * specimenEt：标本
     * patNameTv  患者姓名
     * patPhoneTv  患者手机号
     * patCardIdTv  患者身份证号
     * patNumberTv  患者就诊卡
     * specimenCountTv：标本字数统计
     * titleLl：点击展开布局
     */
    private void diseaseHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.mivolia_layout_exa_head, null);
        // This lv sits inside the header and lists the chosen items, unlike diseaseLv, which lists
        // the diagnoses.
        lv = (NestedListView) view.findViewById(R.id.lv);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        titleIv = (ImageView) view.findViewById(R.id.title_iv);
        titleLl = (LinearLayout) view.findViewById(R.id.title_ll);
        specimenRl = (RelativeLayout) view.findViewById(R.id.specimen_rl);
        specimenEt = (EditText) view.findViewById(R.id.specimen_et);
        patNameTv = (TextView) view.findViewById(R.id.pat_name_tv);
        patPhoneTv = (TextView) view.findViewById(R.id.pat_phone_tv);
        patCardIdTv = (TextView) view.findViewById(R.id.pat_card_id_tv);
        patNumberTv = (TextView) view.findViewById(R.id.pat_number_tv);
        specimenCountTv = (TextView) view.findViewById(R.id.specimen_count_tv);

        titleLl.setOnClickListener(this);

        diseaseLv.addHeaderView(view); // 添加headerView
        editTextChanged(specimenEt, specimenCountTv); // 标本

    }
    private void initViews() {
        // diseaseLv must be found first, because both helper methods attach their views to it.
        diseaseLv = (ListView) findViewById(R.id.disease_lv);
        diseaseHeadView();
        diseaseFootView();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.title_ll){ // 展开列表
            // Flips the state, turns the arrow to 180 degrees when open and back to 0 when closed,
            // and shows or hides the item list to match.
            isOpenExa = !isOpenExa;
            // The pivot is placed at the centre so the arrow turns in place.
            titleIv.setPivotX(titleIv.getWidth()/2);
            titleIv.setPivotY(titleIv.getHeight()/2);
            titleIv.animate().rotation(isOpenExa?180:0);

            lv.setVisibility(isOpenExa?View.VISIBLE:View.GONE);
        }else if (id == R.id.add_rad_cb){ // 添加关联疾病
            // Adds a blank diagnosis row, then scrolls toward the end of the list so it comes into
            // view.
            adapter.addEmptyIll();
            diseaseLv.setSelection(adapter.getCount() - 1);
        }else {
            super.onClick(id);
        }
    }

    @Override
    protected void option() {
        // The first row must have a diagnosis code. With the two starting blank rows the code is
        // null, isEmpty is true, and the toast stops the submit.
        List<PreIllRes> datas = adapter.getData(); // 关联疾病的数据列表
        // A null or empty list gives "" and is caught by the same check.
        String code = datas!=null&&datas.size()>0?datas.get(0).diagnosisCode:"";
        if (TextUtils.isEmpty(code)){
            ToastUtil.show("请选择第一诊断结果");
            return;
        }
        if (billingManager == null) {
            billingManager = new ExamBillingTask(ExaminationDataActivity.this);
        }
        ExaBillingReq req = new ExaBillingReq();
        req.type = examinationsRes.type;
        req.inspectionTypeName = examinationsRes.inspectTypeName;
        // The same joined item string that prefilled the specimen field for INSPECT.
        req.inspectionItemName = examinationsRes.getStrExaChild();
        // examEventData comes from the sticky ExaminationEvent; a type-0 event must have arrived
        // before this point.
        req.commpatIdcard =  examEventData.idCard;
        req.commpatName = examEventData.patName;
        req.commpatPhone = examEventData.patMobile;

        String[] dgs = adapter.getDiagnosesAndCodes(); // 关联疾病名称和编码，数组分别有值
        // Index 0 holds the names and index 1 holds the matching codes.
        req.diagnosis = dgs[0];
        req.diagnosisCode = dgs[1];
        req.sampleType = specimenEt.getText().toString();
        req.symptom = symptomEt.getText().toString();
        req.remark = remarkEt.getText().toString();
        req.followId = examEventData.docpatId;
        req.module = examEventData.source;
        req.patId = examEventData.patId;
        req.consultId = examEventData.consultId;

        // The request is loaded before it is sent; the dialog stays up until onBack dismisses it.
        billingManager.loadBilling(req);
        billingManager.request();
        dialogShow();
    }

    @Override
    public void onBack(int what, Object object, String error, String status) {
        // Dismissed on every callback, whether it succeeded or failed.
        dialogDismiss();
        switch (what){
            case 505:
                // On success (505), a "VIDEO" consult type returns to the video consult details
                // page and any other type returns to the normal one; both classes are resolved by
                // name through the application.
                boolean videoIsOk = "VIDEO".equals(examEventData.consultType);
                ActivityJumper.backToActivity(videoIsOk?application.resolveClass("MDocVideoConsultDetailsActivity"):
                        application.resolveClass("MDocConsultDetailsActivity"));
                break;
            case 506:
                // On failure (506) only the error is shown, and the form stays filled for a retry.
                ToastUtil.show(error);
                break;
        }
        super.onBack(what, object, error, status);
    }

    /**
     * Sticky, so an ExaminationEvent posted before this page registered is still delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBack(final ExaminationEvent event) {
        // 不是为本页面传递的事件，就不处理
        if (!event.isFor(this)) {
            return;
        }
        // Only type 0 carries patient data; other types are ignored.
        switch (event.type) {
	        case 0:
                // Kept for option(); only name, phone and ID card are shown on screen.
                examEventData = event;
                patNameTv.setText(examEventData.patName);
                patPhoneTv.setText(examEventData.patMobile);
                patCardIdTv.setText(examEventData.idCard);
	            break;
        }
    }

    /**
     * Not sticky, so only choices posted while this page is registered reach it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(final OrderChangeEvent event) {
        if (!event.isFor(this)) {
            return;
        }
        switch (event.type) {
            // type 2 replaces the selected diagnosis row with the chosen name and code.
            case 2:
                PreIllRes preIllRes = new PreIllRes();
                preIllRes.diagnosisCode = event.code;
                preIllRes.diagnosis = event.name;
                // The new row holds just the name and code picked on the other page.
                adapter.replaceSelected(preIllRes);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
