/*
 * Shows one prescription order to its doctor and drives the actions its status allows. onCreate
 * reads the order id, requests the details and shows a loading dialog. The 202 result in onBack
 * stores the order in orderData and hands it to setOrderData, which fills the views and sets
 * dialogTypes from the status. A tap on the action button opens a HintDialog chosen by
 * dialogTypes, and onDialogBack reads the same field to sign, recall, reopen or import. A reopen
 * fetches the source consultation, online clinic or continuation record, builds a PreSubmitBean
 * from it and opens the prescribing screen.
 */
package mivolia.ui.activity.prescribe.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.library.baseui.utils.date.DateUtil;
import mivolia.R;
import mivolia.net.prescription.PreDetailsTask;
import mivolia.net.prescription.PreRecallsTask;
import mivolia.net.prescription.PreSignTask;
import mivolia.net.manager.details.ConsultDetailsManager;
import mivolia.net.manager.details.ContinuationDetailsManager;
import mivolia.net.manager.details.OnlineOutpatientReq;
import mivolia.net.res.consult.NetRoomDetailsRes;
import mivolia.net.res.contin.ContinuationsRes;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.activity.prescribe.contin.ContinuedPresDetailsActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerChineseActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerWesternActivity;
import mivolia.ui.adapter.prescribe.details.PreDetailsChineseAdapter;
import mivolia.ui.adapter.prescribe.details.PreDetailsWesternAdapter;
import mivolia.ui.bean.consult.ConsultsRes;
import mivolia.ui.continuation.ContinuationsPage;
import mivolia.ui.drug.DrugItem;
import mivolia.ui.drug.FlagItem;
import mivolia.ui.recipe.RecipeOrderItem;

import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.util.other.ToastUtil;
import modulebase.db.consult.NotifyManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.ui.view.button.CommonButton;
import modulebase.net.manager.MBaseManager;

import mpat.net.res.record.ConsultInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 处方单详情
 * orderType：WESTERN_RECIPE 西药方，其他为中药方
 */
public class MePreDetailsActivity extends MBaseNormalBar {

    /**
     * Order id taken from the "arg0" extra in initData and given to the details task; onNewIntent
     * also passes it to NotifyManager.
     */
    private String orderId;
    private PreSignTask orderSignManager;
    private PreDetailsTask detailsManger;
    private PreRecallsTask preRecallsManger;
    private HintDialog dialogHint;
    /**
     * Chooses both the dialog text in dialogStatus and the action in onDialogBack: 0 reopen, 1
     * recall after audit, 2 recall while in review, 3 sign, 4 confirm import. -1 means reopen
     * without reusing the old drugs. It starts at 0 and stays unchanged for a status the switch in
     * setOrderData does not list.
     */
    private int dialogTypes;
    private PreDetailsChineseAdapter preDetailsChineseAdapter;
    private PreDetailsWesternAdapter preDetailsWesternAdapter;
    private ConsultDetailsManager consultDetailsManager;
    private OnlineOutpatientReq roomDetailsManager;
    private ContinuationDetailsManager continuationDetailsManager;
    /**
     * Bottom area that setOrderData hides for statuses with no action (COMPLETE, CANCEL, SHIPPING,
     * WAITTAKE) and shows in import mode.
     */
    private FrameLayout fl;
    private ImageView orderTagIv, docOpenNameIv, docCheckNameIv;
    private RecyclerView rlvDrug;
    private TextView orderStatusTv, orderInfoTv, patNameTv, deptNameTv,
            sexTypeTv, ageTv, deteTv, drugTypeTv, prescriptionNumberTv, numberTv,
            usageTv, crateTimeTv, reviewTimeTv, payTimeTv, completeTimeTv, recallTimeTv,
            obsoleteTimeTv, refuseTimeTv, reasonRefusalTv, diagnosisTv;
    /**
     * Null until the first 202 result; option, the click handlers and the reopen builders all read
     * it, so they work only after the details have loaded.
     */
    private RecipeOrderVO orderData;
    private CommonButton orderCb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_prescription_details, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "处方详情");
        // Views must exist before initData, because a fast reply to the details request ends in
        // setOrderData, which writes to them.
        initViews();
        initData();
        // Runs the intent handling for the launch intent as well, after initData, so the push
        // branch gets the orderId that initData has already read.
        onNewIntent(getIntent());
    }

    private void initData() {
        // The same id serves both the details task and the push notification handling in
        // onNewIntent.
        orderId = getStringExtra("arg0");
        if (detailsManger == null) {
            detailsManger = new PreDetailsTask(this);
        }
        detailsManger.setOrderId(orderId);
        // The reply comes back through onBack as 202 (success) or 203 (failure).
        doRequest();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the activity intent so that later getIntent calls read the newest extras rather
        // than those from the first launch.
        this.setIntent(intent);
        // Loading dialog that stays up until a 202 or 203 result calls dialogDismiss.
        dialogShow();
        //推送通知处理
        if (!TextUtils.isEmpty(getStringExtra("push"))) {
            NotifyManager.handleNotify(this, orderId);
            return;
        }
    }

    @Override
    protected void doRequest() {
        // Each call sends the same order id again, so the status actions can refresh the screen
        // through this method.
        detailsManger.request();
    }

    private void initViews() {
        orderTagIv = (ImageView) findViewById(R.id.order_tag_iv);
        orderStatusTv = (TextView) findViewById(R.id.order_status_tv);
        orderInfoTv = (TextView) findViewById(R.id.order_info_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        deptNameTv = (TextView) findViewById(R.id.dept_name_tv);
        sexTypeTv = (TextView) findViewById(R.id.sex_type_tv);
        ageTv = (TextView) findViewById(R.id.age_tv);
        deteTv = (TextView) findViewById(R.id.dete_tv);
        drugTypeTv = (TextView) findViewById(R.id.drug_type_tv);
        diagnosisTv = (TextView) findViewById(R.id.diagnosis_tv);
        rlvDrug = (RecyclerView) findViewById(R.id.rv);
        numberTv = (TextView) findViewById(R.id.number_tv);
        usageTv = (TextView) findViewById(R.id.chinese_usage_tv);
        docOpenNameIv = (ImageView) findViewById(R.id.doc_open_name_iv);
        docCheckNameIv = (ImageView) findViewById(R.id.doc_check_name_iv);
        prescriptionNumberTv = (TextView) findViewById(R.id.prescription_number_tv);
        crateTimeTv = (TextView) findViewById(R.id.crate_time_tv);
        reviewTimeTv = (TextView) findViewById(R.id.review_time_tv);
        payTimeTv = (TextView) findViewById(R.id.pay_time_tv);
        completeTimeTv = (TextView) findViewById(R.id.complete_time_tv);
        recallTimeTv = (TextView) findViewById(R.id.recall_time_tv);
        obsoleteTimeTv = (TextView) findViewById(R.id.obsolete_time_tv);
        refuseTimeTv = (TextView) findViewById(R.id.refuse_time_tv);
        reasonRefusalTv = (TextView) findViewById(R.id.reason_refusal_tv);
        orderCb = (CommonButton) findViewById(R.id.order_cb);
        fl = (FrameLayout) findViewById(R.id.fl);
        // Both buttons send their taps to onClick(int) below. The import button starts hidden and
        // is shown only by the "arg1" branch of setOrderData.
        orderCb.setOnClickListener(this);
        findViewById(R.id.import_prescription_cb).setOnClickListener(this);
        rlvDrug.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.import_prescription_cb).setVisibility(View.GONE);
    }

    @Override
    protected void option() {
        // Handles the right bar button, which setOrderData adds only for the four consultation biz
        // types. Video consultations open their own detail screen; the three other types share one
        // screen and get the extra "1". Any other bizType does nothing.
        switch (orderData.bizType) {
            case "CONSULT_CONTINUATION":
            case "CONSULT_PIC":
            case "PLATFORMPIC":
                // Screens are looked up by name through application.resolveClass rather than
                // referenced as classes.
                ActivityJumper.startActivity(application.resolveClass("MDocConsultDetailsActivity"), new String[]{orderData.bizId, "1"});
                break;
            case "CONSULT_VIDEO":
                ActivityJumper.startActivity(application.resolveClass("MDocVideoConsultDetailsActivity"), new String[]{orderData.bizId});
                break;
        }
    }

    private void setOrderData() {
        orderStatusTv.setText(orderData.getOrderStatus());
        orderInfoTv.setText(orderData.getOrderStatusInfo());
        patNameTv.setText(orderData.compatName);
        deptNameTv.setText(orderData.userDoc.deptName);
        sexTypeTv.setText(GenderUtil.getGenderText(orderData.compatGender));
        ageTv.setText(orderData.compatAge + "岁");
        deteTv.setText(DateUtil.formatDate(orderData.createTime, DateUtil.DATE_PATTERN));
        // Concatenation with an empty string turns the dosage count into text; with a number,
        // setText would treat it as a resource id.
        numberTv.setText("" + orderData.tcmDosage);
        usageTv.setText("用法：" + orderData.tcmAdmission);
        diagnosisTv.setText("诊断：" + orderData.diagnosis);
        ImageLoader.loadImage(this, orderData.openStamp, docOpenNameIv);
        // The audit stamp loads only when present, so an unaudited order leaves that image as the
        // layout has it.
        if (!TextUtils.isEmpty(orderData.auditStamp)) {
            ImageLoader.loadImage(this, orderData.auditStamp, docCheckNameIv);
        }
        // The right bar entry appears only for biz types that have a consultation record, the same
        // four that option can open.
        if (TextUtils.equals("CONSULT_CONTINUATION", orderData.bizType)
                || TextUtils.equals("PLATFORMPIC", orderData.bizType)
                || TextUtils.equals("CONSULT_VIDEO", orderData.bizType)
                || TextUtils.equals("CONSULT_PIC", orderData.bizType)) {
            setBarTvText(2, 0xff0893ff, "咨询记录");
        }
        // Western orders hide the Chinese dose-count row and usage line. The type row becomes
        // INVISIBLE, not GONE, so it keeps its space. Each load builds a new adapter, so a refresh
        // replaces the list in full.
        if ("WESTERN_RECIPE".equals(orderData.orderType)) {
            findViewById(R.id.pre_type_ll).setVisibility(View.INVISIBLE);
            findViewById(R.id.chinese_number_ll).setVisibility(View.GONE);
            findViewById(R.id.chinese_usage_tv).setVisibility(View.GONE);
            preDetailsWesternAdapter = new PreDetailsWesternAdapter();
            preDetailsWesternAdapter.setData(orderData.drugList);
            rlvDrug.setAdapter(preDetailsWesternAdapter);
        } else {
            preDetailsChineseAdapter = new PreDetailsChineseAdapter();
            preDetailsChineseAdapter.setData(orderData.drugList);
            rlvDrug.setAdapter(preDetailsChineseAdapter);
        }
        // Every optional time row is hidden first, and the status switch below shows only those
        // that fit. A refresh after a status change therefore never keeps rows from the earlier
        // status.
        reviewTimeTv.setVisibility(View.GONE);
        payTimeTv.setVisibility(View.GONE);
        completeTimeTv.setVisibility(View.GONE);
        recallTimeTv.setVisibility(View.GONE);
        obsoleteTimeTv.setVisibility(View.GONE);
        refuseTimeTv.setVisibility(View.GONE);
        reasonRefusalTv.setVisibility(View.GONE);
        prescriptionNumberTv.setText("处方单号：" + orderData.orderNo);
        crateTimeTv.setText("创建时间：" + DateUtil.formatDate(orderData.createDate, DateUtil.DATE_TIME_PATTERN));
        reviewTimeTv.setText("审核时间：" + DateUtil.formatDate(orderData.auditTime, DateUtil.DATE_TIME_PATTERN));
        // Only the payment time has a null fallback, which shows "无".
        if (orderData.payTime == null) {
            payTimeTv.setText("支付时间：无");
        } else {
            payTimeTv.setText("支付时间：" + DateUtil.formatDate(orderData.payTime, DateUtil.DATE_TIME_PATTERN));
        }
        completeTimeTv.setText("完成时间：" + DateUtil.formatDate(orderData.completeTime, DateUtil.DATE_TIME_PATTERN));
        // Recall, cancel and refuse rows all read modifyTime; only the one that fits the status
        // becomes visible.
        recallTimeTv.setText("召回时间：" + DateUtil.formatDate(orderData.modifyTime, DateUtil.DATE_TIME_PATTERN));
        obsoleteTimeTv.setText("作废时间：" + DateUtil.formatDate(orderData.modifyTime, DateUtil.DATE_TIME_PATTERN));
        refuseTimeTv.setText("拒绝时间：" + DateUtil.formatDate(orderData.modifyTime, DateUtil.DATE_TIME_PATTERN));
        reasonRefusalTv.setText("拒绝理由：" + orderData.refuseReason);
        // Any non-empty "arg1" opens the screen in import mode. The header, divider and action
        // button are hidden, and only the import button shows. The return skips the status switch,
        // so neither the tag image nor dialogTypes is set in this mode.
        if (!TextUtils.isEmpty(getStringExtra("arg1"))) {
            findViewById(R.id.pres_head_bg_rl).setVisibility(View.GONE);
            findViewById(R.id.view).setVisibility(View.GONE);
            orderCb.setVisibility(View.GONE);
            fl.setVisibility(View.VISIBLE);
            findViewById(R.id.import_prescription_cb).setVisibility(View.VISIBLE);
            return;
        }
        // Sets the status tag, the visible time rows, the button text and dialogTypes.
        switch (orderData.status) {
            // Unsigned order: dialogTypes 3 makes the button open a one-button sign reminder.
            case "WAIT_SIGN":
                dialogTypes = 3;
                orderCb.setText("去签名");
                orderTagIv.setBackgroundResource(R.drawable.mivolia_prescription_details_tag1);
                break;
            // Finished, cancelled, shipping and waiting-for-pickup orders have no action, so the
            // bottom area is hidden. The review time shows only when an audit time exists.
            case "COMPLETE":
                payTimeTv.setVisibility(View.VISIBLE);
                completeTimeTv.setVisibility(View.VISIBLE);
                if (orderData.auditTime != null) {
                    reviewTimeTv.setVisibility(View.VISIBLE);
                }
                fl.setVisibility(View.GONE);
                orderTagIv.setBackgroundResource(R.drawable.mivolia_prescription_details_tag6);
                break;
            case "CANCEL":
                // 处方作废
                obsoleteTimeTv.setVisibility(View.VISIBLE);
                if (orderData.auditTime != null) {
                    reviewTimeTv.setVisibility(View.VISIBLE);
                }
                fl.setVisibility(View.GONE);
                orderTagIv.setBackgroundResource(R.drawable.mivolia_prescription_details_tag7);
                break;
            // A recalled order can be reopened with dialogTypes 0, unless reopenFlag shows it has
            // been reopened already. In that case the button turns grey and disabled, so
            // dialogStatus can no longer run for this order.
            case "RECALL":
                recallTimeTv.setVisibility(View.VISIBLE);
                dialogTypes = 0;
                orderTagIv.setBackgroundResource(R.drawable.mivolia_prescription_details_tag4);
                // Only when reopen is still possible does the review time show for a recalled
                // order.
                if (!orderData.reopenFlag) {
                    orderCb.setText("重新开方");
                    if (orderData.auditTime != null) {
                        reviewTimeTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    orderCb.setTextColor(ContextCompat.getColor(this, R.color.color33));
                    orderCb.setDefaultColor(ContextCompat.getColor(this, R.color.colorf5));
                    orderCb.setStrokeColor(0);
                    orderCb.setStrokeWidth(0);
                    orderCb.setCommonButtonDrawable();
                    orderCb.setText("已重开");
                    orderCb.setEnabled(false);
                }
                break;
            // Refused orders show the refusal time and reason, and offer reopen in the same way as
            // RECALL. Here dialogTypes is set only in the reopen branch.
            case "REFUSE":
                refuseTimeTv.setVisibility(View.VISIBLE);
                reasonRefusalTv.setVisibility(View.VISIBLE);
                orderTagIv.setBackgroundResource(R.drawable.mivolia_prescription_details_tag3);
                if (!orderData.reopenFlag) {
                    orderCb.setText("重新开方");
                    dialogTypes = 0;
                } else {
                    orderCb.setTextColor(ContextCompat.getColor(this, R.color.color33));
                    orderCb.setDefaultColor(ContextCompat.getColor(this, R.color.colorf5));
                    orderCb.setStrokeColor(0);
                    orderCb.setStrokeWidth(0);
                    orderCb.setCommonButtonDrawable();
                    orderCb.setText("已重开");
                    orderCb.setEnabled(false);
                }
                break;
            // ISSUE maps to dialogTypes 2, whose dialog says the order is still in review. AUDIT
            // below maps to 1, whose dialog says it has passed audit.
            case "ISSUE":
                dialogTypes = 2;
                orderCb.setText("召回");
                orderTagIv.setBackgroundResource(R.drawable.mivolia_prescription_details_tag2);
                break;
            case "SHIPPING":
                if (orderData.auditTime != null) {
                    reviewTimeTv.setVisibility(View.VISIBLE);
                }
                fl.setVisibility(View.GONE);
                orderTagIv.setBackgroundResource(R.drawable.mivolia_prescription_details_tag8);
                break;
            case "WAITTAKE":
                payTimeTv.setVisibility(View.VISIBLE);
                if (orderData.auditTime != null) {
                    reviewTimeTv.setVisibility(View.VISIBLE);
                }
                fl.setVisibility(View.GONE);
                orderTagIv.setBackgroundResource(R.drawable.mivolia_prescription_details_tag8);
                break;
            case "AUDIT":
                if (orderData.auditTime != null) {
                    reviewTimeTv.setVisibility(View.VISIBLE);
                }
                orderCb.setText("召回");
                dialogTypes = 1;
                orderTagIv.setBackgroundResource(R.drawable.mivolia_prescription_details_tag9);
                break;
        }

    }

    @Override
    public void onBack(int what, Object object, final String info, String url) {
        // Result codes from every request this screen sends arrive here; each branch dismisses the
        // loading dialog or hands off to a request that will.
        switch (what) {
            case 202://详情
                loadingSucceed();
                dialogDismiss();
                // Every order-based builder and action reads this reference.
                orderData = (RecipeOrderVO) object;
                setOrderData();
                // Sends the loaded order over EventBus to the continuation detail screen and page,
                // so their copy of this order matches.
                RecipeOrderItem item = new RecipeOrderItem();
                item.position = 0;
                item.order = orderData;
                item.setTargets(ContinuedPresDetailsActivity.class, ContinuationsPage.class);
                EventBus.getDefault().post(item);
                break;
            case 203://详情
                ToastUtil.show(info);
                loadingFailed();
                dialogDismiss();
                break;
            // These are the success and failure codes for the continuation record that submitData
            // requests for other biz types.
            case MBaseManager.WHAT_DEAL_SUCCEED:
                setContinDetails((ContinuationsRes) object);
                dialogDismiss();
                break;
            case MBaseManager.WHAT_DEAL_FAILED:
                ToastUtil.show(info);
                dialogDismiss();
                break;
            // Success codes 306 and 321 keep the loading dialog up and load the details again; the
            // next 202 dismisses it and redraws the new status. The FlagItem tells
            // MePresPagerActivity which position to refresh, 1 or 2.
            case 306:
                doRequest();
                FlagItem Flagitem = new FlagItem();
                Flagitem.position = 1;
                Flagitem.targetClass = MePresPagerActivity.class;
                EventBus.getDefault().post(Flagitem);
                break;
            case 307:
                ToastUtil.show(info);
                dialogDismiss();
                break;
            case 321:
                doRequest();
                FlagItem PasItem = new FlagItem();
                PasItem.position = 2;
                PasItem.targetClass = MePresPagerActivity.class;
                EventBus.getDefault().post(PasItem);
                break;
            case 322:
                ToastUtil.show(info);
                dialogDismiss();
                break;
            // 500 carries a ConsultsRes and 520 a NetRoomDetailsRes; each is turned into a
            // prescribing bean and launched at once.
            case 500:
                setPreDetails((ConsultsRes) object);
                dialogDismiss();
                break;
            case 501:
                ToastUtil.show(info);
                dialogDismiss();
                break;
            case 520:
                setNetRommDetails((NetRoomDetailsRes) object);
                dialogDismiss();
                break;
            case 521:
                ToastUtil.show(info);
                dialogDismiss();
                break;
            default:
                break;
        }
        // The base class sees every code, including those handled above.
        super.onBack(what, object, info, url);
    }

    @Override
    protected void onClick(int vId) {
        super.onClick(vId);
        // The import button is visible only in import mode, and the order button is hidden there,
        // so at most one of these paths is reachable at a time.
        if (vId == R.id.import_prescription_cb) {
            onImportPerClick();
        } else if (vId == R.id.order_cb) {
            dialogStatus();
        }
    }

    public void onImportPerClick() {
        // "1" means the target prescription may already hold herbs, so a confirm dialog
        // (dialogTypes 4) comes first. Other non-empty values import at once. This replaces
        // dialogHint with a dialog that has no custom button colours.
        if ("1".equals(getStringExtra("arg1"))) {
            dialogHint = new HintDialog(this);
            dialogHint.setTitleMsg("提示", "导入处方后会覆盖掉您当前处方内已存在的药材确定导入吗");
            dialogHint.setBtnsText("取消", "导入");
            dialogHint.setGravity(Gravity.CENTER);
            dialogHint.setOnDialogBackListener(this);
            dialogTypes = 4;
            dialogHint.show();
            return;
        } else {
            importCommPresData();
        }
    }

    /**
     * 导入处方
     */
    private void importCommPresData() {
        DrugItem item = new DrugItem();
        // Each drug's admission is copied into drugAdmission, changing the list in orderData
        // itself before it is posted.
        for (int i = 0; i < orderData.drugList.size(); i++) {
            orderData.drugList.get(i).drugAdmission = orderData.drugList.get(i).admission;
        }
        item.orders = orderData.drugList;
        item.position = 3;
        // Position 3 is posted to both prescribing screens. Then navigation returns to the one
        // that fits the order type, so a Western order goes back to RadicPerWesternActivity.
        item.setTargets(RadicPerChineseActivity.class, RadicPerWesternActivity.class);
        EventBus.getDefault().post(item);
        if (TextUtils.equals(orderData.orderType, "WESTERN_RECIPE")) {
            ActivityJumper.backToActivity(RadicPerWesternActivity.class);
        } else {
            ActivityJumper.backToActivity(RadicPerChineseActivity.class);
        }
    }


    private void dialogStatus() {
        // The dialog is built once and then only retitled, so its buttons and listener carry over
        // between taps.
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setGravity(Gravity.CENTER);
            dialogHint.setButtonColors(0xff999999, 0xff0893ff);
            dialogHint.setOnDialogBackListener(this);
        }
        // After a "don't reuse" choice, the next tap starts again from the reopen question rather
        // than keeping -1.
        if (dialogTypes == -1) {
            dialogTypes = 0;
        }
        // No dialogTypes 4 branch is needed here, since the import dialog is set up in
        // onImportPerClick.
        switch (dialogTypes) {
            case 0:
                dialogHint.setTitleText("请注意");
                dialogHint.setSingleButton(false);
                dialogHint.setBtnsText("不用", "调用");
                dialogHint.setMessage("是否调用您之前给该患者开的处方数据，从而进行调整？");
                break;
            case 1:
                dialogHint.setSingleButton(false);
                dialogHint.setTitleText("请注意");
                dialogHint.setBtnsText("取消操作", "确定");
                dialogHint.setMessage("您的处方已审核通过，是否召回？");
                break;
            case 2:
                dialogHint.setSingleButton(false);
                dialogHint.setTitleText("请注意");
                dialogHint.setBtnsText("取消操作", "确定");
                dialogHint.setMessage("您的处方正在审核，是否召回？");
                break;
            case 3:
                dialogHint.setSingleButton(true);
                dialogHint.setTitleMsg("提示", "请前往医网信app进行签名，方可完成开方");
                dialogHint.setSingleButtonText("确定");
                dialogHint.setGravity(Gravity.CENTER);
                break;
        }
        dialogHint.show();
    }

    @Override
    public void onDialogBack(int what, int diag_result, String... args) {
        // A result of 2 runs the action for the current dialogTypes. Reopen keeps dialogTypes 0,
        // so the old drugs and diagnosis are copied into the new prescription.
        if (diag_result == 2) {
            if (dialogTypes == 0) {
                submitData();
                return;
            } else if (dialogTypes == 1 || dialogTypes == 2) {
                recall();
                return;
            } else if (dialogTypes == 3) {
                singRequest();
                return;
            } else if (dialogTypes == 4) {
                importCommPresData();
            }
        }
        // A result of 1 matters only for the reopen dialog. It sets -1 before submitData, so the
        // bean builders skip the old drugs and the prescribing screen starts empty, with the
        // patient data filled in.
        if (diag_result == 1) {
            if (dialogTypes == 0) {
                dialogTypes = -1;
                submitData();
            }
        }
    }

    //签名
    private void singRequest() {
        // The order id is given only when the task is first built; later taps resend the same
        // request.
        if (orderSignManager == null) {
            orderSignManager = new PreSignTask(this);
            orderSignManager.setOrderId(orderData.id);
        }
        orderSignManager.request();
        dialogShow();
    }

    //撤回
    private void recall() {
        if (preRecallsManger == null) {
            preRecallsManger = new PreRecallsTask(this);
        }
        // The recall result comes back as 306 or 321, which refreshes the details.
        preRecallsManger.setOrderId(orderData.id);
        preRecallsManger.request();
        dialogShow();
    }

    private void submitData() {
        // The reopen data source depends on bizType. The four consultation types load consultation
        // details (500/501), ONLINE_OUTPATIENT loads room details (520/521), and every other type
        // loads a continuation record by bizId and hosId (WHAT_DEAL_SUCCEED/FAILED).
        if (TextUtils.equals("CONSULT_CONTINUATION", orderData.bizType)
                || TextUtils.equals("PLATFORMPIC", orderData.bizType)
                || TextUtils.equals("CONSULT_VIDEO", orderData.bizType)
                || TextUtils.equals("CONSULT_PIC", orderData.bizType)) {
            if (consultDetailsManager == null) {
                consultDetailsManager = new ConsultDetailsManager(this);
                // The consultation id is set only when the manager is first built; the two other
                // managers get their ids on every call.
                consultDetailsManager.setConsultId(orderData.bizId);
            }
            consultDetailsManager.request();
        } else if (TextUtils.equals("ONLINE_OUTPATIENT", orderData.bizType)) {
            if (roomDetailsManager == null) {
                roomDetailsManager = new OnlineOutpatientReq(this);
            }
            roomDetailsManager.setRoomId(orderData.bizId);
            roomDetailsManager.request();
        } else {
            if (continuationDetailsManager == null) {
                continuationDetailsManager = new ContinuationDetailsManager(this);
            }
            continuationDetailsManager.setIds(orderData.bizId, orderData.hosId);
            continuationDetailsManager.request();
        }
        // The loading dialog stays up until one of the matching result codes dismisses it.
        dialogShow();
    }

    //视频咨询、图文咨询
    private void setPreDetails(ConsultsRes result) {
        PreSubmitBean bean = new PreSubmitBean();
        ConsultInfo info = result.consultInfo;
        // Patient, symptom and image data come from the consultation; the ids, biz fields and
        // order type come from the current order. reopenFlag marks the new prescription as a
        // reopen of orderId.
        bean.reopenFlag = true;
        bean.consultContent = info.consultContent;
        bean.illnessName = info.getIllnessName();
        bean.imageUrls = result.getImageUrls();
        bean.userDocVo = result.userDocVo;
        bean.patId = info.patId;
        bean.compatId = info.compatId;
        bean.compatName = info.consulterName;
        bean.compatGender = info.consulterGender;
        bean.compatAge = info.consulterAge;
        bean.compatMobile = info.consulterMobile;
        bean.compatAddress = info.areaName;
        bean.bizId = orderData.bizId;
        bean.bizType = orderData.bizType;
        bean.orderType = orderData.orderType;
        bean.orderId = orderData.id;
        // dialogTypes 0 means "reuse", so drugs, diagnosis and Chinese dosage are copied. For
        // example, after "不用" set -1, these stay unset and the doctor prescribes from scratch.
        if (dialogTypes == 0) {
            bean.drugList = orderData.drugList;
            bean.diagnosis = orderData.diagnosis;
            bean.diagnosisCode = orderData.diagnosisCode;
            bean.tcmDosage = orderData.tcmDosage;
            bean.tcmAdmission = orderData.tcmAdmission;
        }
        ActivityJumper.startActivity(application.resolveClass("RadicPerActivity"), bean);
        // The reset means a later reopen from this screen starts from the default reuse state.
        dialogTypes = 0;
    }

    // 在线门诊
    private void setNetRommDetails(NetRoomDetailsRes result) {
        PreSubmitBean bean = new PreSubmitBean();
        bean.reopenFlag = true;
        // Illness text and patient details come from the room record; doctor and patient ids come
        // from the order, since only the order holds them here.
        bean.illnessName = result.diseaseDescription;
        bean.userDocVo = orderData.userDoc;
        bean.patId = orderData.patId;
        bean.compatId = orderData.compatId;
        bean.compatName = result.compatName;
        bean.compatGender = result.compatGender;
        bean.compatAge = result.compatAge;
        bean.compatMobile = result.compatMobile;
        bean.compatAddress = result.areaName;
        bean.bizId = orderData.bizId;
        bean.bizType = orderData.bizType;
        bean.orderType = orderData.orderType;
        bean.orderId = orderData.id;
        if (dialogTypes == 0) {
            bean.diagnosis = orderData.diagnosis;
            bean.diagnosisCode = orderData.diagnosisCode;
            bean.drugList = orderData.drugList;
            bean.tcmDosage = orderData.tcmDosage;
            bean.tcmAdmission = orderData.tcmAdmission;
        }
        ActivityJumper.startActivity(application.resolveClass("RadicPerActivity"), bean);
        dialogTypes = 0;
    }

    // 续方
    private void setContinDetails(ContinuationsRes result) {
        PreSubmitBean bean = new PreSubmitBean();
        bean.consultContent = result.remark;
        // The image list is always created, so with a null or empty attachment list the bean gets
        // an empty list rather than null.
        bean.imageUrls = new ArrayList<>();
        if (result.attaList != null) {
            for (AttaRes atta : result.attaList) {
                bean.imageUrls.add(atta.attaFileUrl);
            }
        }
        bean.userDocVo = orderData.userDoc;
        bean.reopenFlag = true;
        bean.patId = result.patId;
        bean.compatId = result.compatId;
        bean.compatName = result.commpatName;
        bean.compatGender = orderData.compatGender;
        bean.compatAge = orderData.compatAge;
        bean.compatMobile = orderData.compatMobile;
        bean.compatAddress = result.compatAreaName;
        // Unlike the other two builders, the biz id comes from the continuation record's own id.
        // Gender, age and mobile come from the order, while name and area come from the record.
        bean.bizId = result.id;
        bean.bizType = orderData.bizType;
        bean.orderType = orderData.orderType;
        bean.orderId = orderData.id;
        // Same reuse rule as the other builders: the old prescription is copied only when
        // dialogTypes is 0, and the reset after launch restores that default.
        if (dialogTypes == 0) {
            bean.drugList = orderData.drugList;
            bean.diagnosis = orderData.diagnosis;
            bean.diagnosisCode = orderData.diagnosisCode;
            bean.tcmDosage = orderData.tcmDosage;
            bean.tcmAdmission = orderData.tcmAdmission;
        }
        ActivityJumper.startActivity(application.resolveClass("RadicPerActivity"), bean);
        dialogTypes = 0;
    }
}
