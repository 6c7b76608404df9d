/*
 * Shows a read-only prescription slip built from the RecipeOrderVO passed as extra "bean", and
 * lets the doctor submit it. onCreate finds the views, fills them with initData and starts a
 * ListInfoManager request. Every network result comes back through onBack, keyed by a numeric id.
 * Result 202 replaces the order and redraws it, and 6200 sets isSign and relabels the commit
 * button. The commit button sends the current order through PreSubmitManager. On result 600 it
 * posts finish events, then either opens MePresPagerActivity, shows a signing hint whose dismissal
 * navigates on, or navigates straight to the details screen chosen by bizType.
 */
package mivolia.ui.activity.prescribe.details;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;

import java.util.Date;

import mivolia.R;
import mivolia.net.prescription.PreSignTask;
import mivolia.net.prescription.PreSubmitManager;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.activity.prescribe.contin.ContinuedPresDetailsActivity;
import mivolia.ui.activity.prescribe.me.MePresPagerActivity;
import mivolia.ui.adapter.prescribe.details.PreDetailsChineseAdapter;
import mivolia.ui.adapter.prescribe.details.PreDetailsWesternAdapter;
import mivolia.ui.drug.FlagItem;

import modulebase.net.manager.ListInfoManager;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.event.ActivityFinishEvent;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.util.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:处方笺详情
 */
public class PreviewPreDetailsActivity extends MBaseNormalBar implements View.OnClickListener {

    private TextView hosTitleTv, docNameTv, patNameTv, deptNameTv, sexTypeTv, drugTypeTv, diagnosisTv,
            ageTv, deteTv, numberTv, usageTv, commitPrescribeTv;
    private ListInfoManager listinfoManager;
    private RecyclerView recyclerView;
    private PreDetailsChineseAdapter preDetailsChineseAdapter;
    private PreDetailsWesternAdapter preDetailsWesternAdapter;
    private PreSignTask orderSignManager;
    private PreSubmitManager preSubmitManager;
    private RecipeOrderVO recipeOrderVO;
    /**
     * Set only by result 6200. If that result never arrives it stays false, so result 600
     * navigates without the signing hint.
     */
    private boolean isSign;//true 需要签名 false不需要签名
    private HintDialog dialogHint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recipeOrderVO = (RecipeOrderVO) getObjectExtra("bean");
        setContentView(R.layout.mivolia_activity_pre_details);
        setBarTvText(1, "处方详情");
        setBarColor();
        setBarBack();
        // initViews must run before initData, because initData writes into the views that
        // initViews looks up.
        initViews();
        initData();
        doRequest();
    }

    @Override
    protected void doRequest() {
        // The manager is created and initialised once; later calls to doRequest only send a new
        // request on the same instance.
        if (listinfoManager == null) {
            listinfoManager = new ListInfoManager(this);
            listinfoManager.init();
        }
        listinfoManager.request();
    }


    private void initData() {
        // A missing extra leaves every view at its layout default.
        if (recipeOrderVO == null) {
            return;
        }
        String hosName = recipeOrderVO.userDoc.hosName;
        // For example, hosName "X" gives "X处方笺", while an empty or null name gives "处方笺" alone.
        hosTitleTv.setText(TextUtils.isEmpty(hosName) ? "处方笺" : hosName + "处方笺");
        patNameTv.setText(recipeOrderVO.compatName);
        deptNameTv.setText(recipeOrderVO.userDoc.deptName);
        sexTypeTv.setText(GenderUtil.getGenderText(recipeOrderVO.compatGender));
        ageTv.setText(recipeOrderVO.compatAge + "岁");
        // The date shown is the device's current time when the view is filled, not a date taken
        // from the order.
        deteTv.setText(DateUtil.formatDate(new Date(), DateUtil.DEFAULT_FORMAT));
        // Concatenating with "" turns the value into text, so setText takes the CharSequence
        // overload instead of treating a number as a resource id.
        numberTv.setText(recipeOrderVO.tcmDosage + "");
        usageTv.setText("用法：" + recipeOrderVO.tcmAdmission);
        diagnosisTv.setText("诊断：" + recipeOrderVO.diagnosis);
        docNameTv.setText("开方医生：" + application.getUserDoc().docName);
        // Only an exact "WESTERN_RECIPE" takes this branch; any other value, null included, is
        // drawn as a Chinese prescription.
        if ("WESTERN_RECIPE".equals(recipeOrderVO.orderType)) {
            // INVISIBLE keeps the type row's space in the layout, while GONE removes the
            // Chinese-only count and usage rows entirely.
            findViewById(R.id.pre_type_ll).setVisibility(View.INVISIBLE);
            findViewById(R.id.chinese_number_ll).setVisibility(View.GONE);
            findViewById(R.id.chinese_usage_tv).setVisibility(View.GONE);
            // Each call builds a new adapter, so the addData below never appends onto rows left
            // over from an earlier draw after result 202.
            preDetailsWesternAdapter = new PreDetailsWesternAdapter();
            preDetailsWesternAdapter.addData(recipeOrderVO.drugList);
            recyclerView.setAdapter(preDetailsWesternAdapter);
        } else {
            preDetailsChineseAdapter = new PreDetailsChineseAdapter();
            preDetailsChineseAdapter.setData(recipeOrderVO.drugList);
            recyclerView.setAdapter(preDetailsChineseAdapter);
        }
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        hosTitleTv = (TextView) findViewById(R.id.hos_title_tv);
        docNameTv = (TextView) findViewById(R.id.doc_name_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        deptNameTv = (TextView) findViewById(R.id.dept_name_tv);
        sexTypeTv = (TextView) findViewById(R.id.sex_type_tv);
        ageTv = (TextView) findViewById(R.id.age_tv);
        deteTv = (TextView) findViewById(R.id.dete_tv);
        drugTypeTv = (TextView) findViewById(R.id.drug_type_tv);
        diagnosisTv = (TextView) findViewById(R.id.diagnosis_tv);
        numberTv = (TextView) findViewById(R.id.number_tv);
        usageTv = (TextView) findViewById(R.id.chinese_usage_tv);
        commitPrescribeTv = (TextView) findViewById(R.id.commit_prescribe_tv);
        commitPrescribeTv.setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.commit_prescribe_tv) {
            //提交处方
            preSubmitData();
        }
    }

    @Override
    public void onBack(int id, Object entity, String error, String errCode) {
        // Every result first ends the loading state and closes the progress dialog opened in
        // preSubmitData, before the id is dispatched.
        loadingSucceed();
        dialogDismiss();
        switch (id) {
            case 202:
                // The server's copy replaces the order, so later submits and navigation use the
                // refreshed fields.
                recipeOrderVO = (RecipeOrderVO) entity;
                initData();
                break;
            case 203:
                ToastUtil.show(error);
                break;
            case 321:
                //跳转咨询详情界面
                startContinuedActivity();
                break;
            case 322:
                ToastUtil.show(error);
                break;
            case 600:
                // Asks MDocContinuedConsultPagerActivity to finish, with event type 6, before this
                // screen moves on.
                ActivityFinishEvent  event = new ActivityFinishEvent();
                event.type = 6;
                event.setTargets(new String[]{"MDocContinuedConsultPagerActivity"});
                EventBus.getDefault().post(event);

                // A reopened prescription posts a FlagItem with position 3 to MePresPagerActivity
                // and opens it, skipping the signing hint entirely.
                if (recipeOrderVO.reopenFlag){
                    FlagItem flagItem = new FlagItem();
                    flagItem.position = 3;
                    flagItem.setTargets(new Class[]{MePresPagerActivity.class});
                    EventBus.getDefault().post(flagItem);

                    ActivityJumper.startActivity(MePresPagerActivity.class);
                }else{
                    if (isSign) {
                        dialogHint = new HintDialog(this);
                        dialogHint.setTitleMsg("提示",
                                "请前往医网信app进行签名，方可完成开方");
                        dialogHint.setSingleButtonText("确定");
                        dialogHint.setGravity(Gravity.CENTER);
                        // With auto-dismiss set, the button closes the dialog, and DismissListener
                        // then navigates. Navigation therefore follows any way the dialog is
                        // dismissed.
                        dialogHint.setAutoDismiss(true);
                        dialogHint.setOnDialogBackListener(this);
                        dialogHint.setOnDismissListener(new DismissListener());
                        dialogHint.show();
                    } else {
                        startContinuedActivity();
                    }
                }
                break;
            case 6200:
                // "Y" means signing is required and the button reads "去签名". Any other text gives
                // "确认开方".
                isSign = TextUtils.equals("Y", entity.toString());
                commitPrescribeTv.setText(isSign ? "去签名" : "确认开方");
                break;

            case 6301:
                dialogDismiss();
                ToastUtil.show(error);
                break;

            case 604:
                ToastUtil.show(error);
                break;
        }
        // The base class sees every result, after the cases above have handled it.
        super.onBack(id, entity, error, errCode);
    }


    /**
     * 跳转详情
     */
    private void startContinuedActivity() {
        // TextUtils.equals accepts null. A null or unknown bizType falls through to the general
        // consult details screen. Both consult screens are looked up by class name through
        // application.resolveClass.
        if (TextUtils.equals("CONTINUATION_PRESCRIPTION", recipeOrderVO.bizType)) {
            ActivityJumper.startActivity(ContinuedPresDetailsActivity.class);
        } else if (TextUtils.equals("CONSULT_VIDEO", recipeOrderVO.bizType)) {
            ActivityJumper.startActivity(application.resolveClass("MDocVideoConsultDetailsActivity"));
        } else {
            ActivityJumper.startActivity(application.resolveClass("MDocConsultDetailsActivity"));
        }
    }


    /**
     * 提交处方
     */
    private void preSubmitData() {
        // One manager is reused for every submit. setRecipe runs on each tap, so the order most
        // recently replaced by result 202 is the one sent.
        if (preSubmitManager == null) {
            preSubmitManager = new PreSubmitManager(this);
        }
        // The progress dialog shown here is dismissed in onBack when the result arrives.
        dialogShow();
        preSubmitManager.setRecipe(recipeOrderVO);
        preSubmitManager.request();
    }


    /**
     * Navigation is put off until the signing hint closes, so the doctor sees the message before
     * leaving the screen.
     */
    class DismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            startContinuedActivity();
        }
    }
}
