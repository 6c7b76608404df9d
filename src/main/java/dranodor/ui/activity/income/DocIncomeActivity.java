/*
 * Shows the doctor's income: all-time and monthly totals, the withdrawable balance, a tip line, a
 * paged list of income sources, and a header row for the bound bank card. The totals come only
 * from a refreshed first page; later pages only add list items. A withdrawal is sent only when the
 * balance is at least 500; below that, a hint dialog shows a contact phone number that is fetched
 * on demand and then kept. While alive, the activity is registered on EventBus so the bank-binding
 * screen can pass back new card details, which are stored in the user doc and redrawn in the
 * header.
 */
package dranodor.ui.activity.income;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.utils.string.MoneyUtil;
import com.library.baseui.util.text.SpanUtil;
import com.library.baseui.view.util.ActionBarUtils;
import com.list.library.listener.LoadMoreListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.net.manager.ListInfoManager;
import modulebase.net.res.user.Doc;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utils.other.ActivityJumper;
import modulebase.net.manager.MBaseManager;

import dranodor.R;
import dranodor.net.manager.income.IncomeApplyManager;
import dranodor.net.manager.income.IncomeManager;
import dranodor.net.res.income.IncomeRes;
import dranodor.net.res.income.IncomeSourceRes;
import dranodor.ui.adapter.IncomeAdapter;
import dranodor.ui.event.bank.ContentForm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 医生收入
 */
public class DocIncomeActivity extends MBaseNormalBar{
    private RefreshList lv;
    private IncomeAdapter adapter;
    private IncomeManager manager;
    private IncomeApplyManager applyManager;
    private TextView incomeTotalTv,incomeTotalMonthTv,incomeExtractTv,docApplTv,tipTv;
    private HintDialog dialogHint;
    private ListInfoManager phoneGetManager;
    /**
     * Null until the phone request returns a non-empty number.
     */
    private String phoneString;
    /**
     * The server value divided by 100; it stays 0 until the first refresh arrives, so a withdrawal
     * tap before then shows the hint.
     */
    private float moneyBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe,true);
        setIncomeBarColor();
        setBarLineShow(false);
        setBarTvText(0, R.drawable.back_white);
        setBarTvText(1, "我的收入");
        setBarTvText(2, "提现记录");
        initViews();
        doRequest();
    }

    private void initViews(){
        lv = (RefreshList) findViewById(R.id.lv);
        setLayoutRefresh(lv.getSwipeLayout());
        adapter = new IncomeAdapter();
        lv.setAdapter(adapter);
        lv.setOpenRefresh();
        // 设置打开加载刷新
        lv.setOpenRefresh();
        lv.setRefresh(false);
        // 下拉刷新
        lv.setOnLoadingListener(new LoadListener());
        addHead();
        manager=new IncomeManager(this);
        phoneGetManager=new ListInfoManager(this);
        // Registered here and unregistered in onDestroy, so the ContentForm subscriber receives
        // events only while the activity exists.
        EventBus.getDefault().register(this);
    }


    private void addHead(){
        View view= LayoutInflater.from(this).inflate(R.layout.mdoc_income_head,null);
        docApplTv=(TextView)view.findViewById(R.id.doc_appl_tv);
        docApplTv.setOnClickListener(this);
        incomeTotalTv=(TextView)view.findViewById(R.id.income_total_tv);
        tipTv=(TextView)view.findViewById(R.id.tip_tv);
        incomeTotalMonthTv=(TextView)view.findViewById(R.id.income_total_month_tv);
        incomeExtractTv=(TextView)view.findViewById(R.id.income_extract_tv);
        view.findViewById(R.id.income_apply_tv).setOnClickListener(this);
        lv.addHeaderView(view);
        initBankData();
    }

    /**
     * Without a stored card number the header row keeps its layout text; with one, it shows the
     * bank type and the masked number in two colours.
     */
    private void initBankData(){
        Doc doc=application.getUserDoc();
        if (!TextUtils.isEmpty(doc.bankNo)){
            Spanned spanned = SpanUtil.getColorSpanned(
                    new String[]{"#333333","#999999"},
                    new String[]{doc.bankType+":",showNumber(doc.bankNo)});
            ActionBarUtils.setTextDrawable(this,
                    docApplTv,
                    R.drawable.mdoc_bank_add,
                    spanned,2);
        }
    }
    // 银行卡号显示
    private String showNumber(String num){
        // For a 16-digit number tart is 4, so indices 3 to 11 become stars: 6222021234567890 shows
        // as 622*********7890.
        int tart = num.length() / 2 - 4;
        StringBuilder indentCardNum = new StringBuilder();
        for (int i = 0; i < num.length(); i++) {
            char itemChar = num.charAt(i);
            if ((i < (tart - 1)) || i>= (tart + 8)) {
                indentCardNum.append(itemChar);
            } else {
                indentCardNum.append("*");
            }
        }
        return indentCardNum.toString();
    }


    @Override
    protected void option() {
        // Opens the withdrawal record screen, matching the 提现记录 label set on the bar.
        ActivityJumper.startActivity(DocIncomExtractRecordActivity.class);
    }

    @Override
    protected void doRequest() {
        manager.request();
    }


    @Override
    protected void onClick(int id) {
        // Only the bank row and the withdrawal are handled; super.onClick is never called.
        if (id==R.id.doc_appl_tv){
            ActivityJumper.startActivity(BindingBanksActivity.class);
            return;
        }
        if (id==R.id.income_apply_tv){
            onIncomeApply();
        }
    }


    private void onIncomeApply(){

         // The comparison is on the divided balance: exactly 500.0 passes and is sent, while
         // 499.99 gets the hint.
         if (moneyBalance<500)onHint();
         else {
             if (applyManager==null){
                 applyManager=new IncomeApplyManager(this);
             }
             // The loading dialog is closed by case 1 or case 2 in onBack.
             dialogShow();
             applyManager.request();
         }
    }

    private void onHint(){
        // Without a number, the first call starts the fetch and returns; the 6200 branch stores
        // the number and calls onHint again, which then reaches the dialog code.
        if (TextUtils.isEmpty(phoneString)&&phoneGetManager!=null){
            phoneGetManager.prepare();
            phoneGetManager.request();
            dialogShow();
            return;
        }

        // The message is fixed when the dialog is first built, using the phone number known at
        // that moment.
        if (dialogHint==null){
            dialogHint=new HintDialog(this);
            dialogHint.setCanceledOnTouchOutside(true);
            dialogHint.setMessage("您好，余额500元以上才可提现，提现请联系电话："+phoneString);
            dialogHint.setGravity(Gravity.CENTER);
            dialogHint.setSingleButtonText("我知道了");
        }
        dialogHint.show();
    }

    private void setDate(String all,String month,String extract){
        // Each amount is parsed with 0.0 as the fallback and divided by 100, so "50000" shows as
        // 500.0.
        float totalTop=MoneyUtil.parseAmount(all,0.0F)/100;
        incomeTotalTv.setText(String.valueOf(totalTop));
        float totalMonth=MoneyUtil.parseAmount(month,0.0F)/100;
        incomeTotalMonthTv.setText(String.valueOf(totalMonth));
        moneyBalance=MoneyUtil.parseAmount(extract,0.0F)/100;
        incomeExtractTv.setText(String.valueOf(moneyBalance));
    }

    @Override
    public void onBack(int id, Object obj, String error, String code) {
        switch (id){
            case MBaseManager.WHAT_DEAL_SUCCEED:
                IncomeRes res=(IncomeRes)obj;

                List<IncomeSourceRes> list=res.list;
                // Totals and balance change only for a refreshed first page; appended pages leave
                // them as they are.
                if (manager.isRefresh()){
                    setDate(res.allAmount,res.currentMonthAmount,res.balance);
                    adapter.setData(list);
                }else{
                    adapter.addData(list);
                }
                tipTv.setText(res.tip+"");
                lv.setLoadMore(manager.hasMore());
                loadingSucceed();
                break;
            case 1:
                // The replaced text is what super.onBack receives; the totals reload from the first page.
                error="申请成功";
                dialogDismiss();
                manager.resetPage();
                doRequest();
                break;
            case 2:
                dialogDismiss();
                break;
            case 6200:
                dialogDismiss();
                String phone=(String)obj;
                // An empty number leaves phoneString unset and shows no hint, so the next tap
                // fetches again.
                if (!TextUtils.isEmpty(phone)){
                    phoneString = phone;
                    onHint();
                }
                break;
            default:
                // Any id not matched above marks loading as failed.
                loadingFailed();
                break;
        }
        lv.onRenovationComplete();
        super.onBack(id, obj, error, code);
    }

    private void test(){
        List<IncomeSourceRes>list=new ArrayList<>();
        for (int i=0;i<10;i++){
            IncomeSourceRes res=new IncomeSourceRes();
            res.patName="张三";
            res.bizType="ONE2ONEPIC";
            res.amount="1000000";
            res.incomeTime=new Date();
            list.add(res);
        }
        adapter.setData(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ContentForm form){
       // isFor drops forms addressed to other screens, and only type 0 forms change the stored
       // card.
       if (!form.isFor(this)){
           return;
       }

       if (form.type == 0){
           Doc doc=application.getUserDoc();
           doc.bankNo=form.text;
           doc.bankType=form.remark;
           doc.accountBank=form.tag;
           // The edited doc is written back through setUserDoc before the header is redrawn from
           // it.
           application.setUserDoc(doc);
           initBankData();
       }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    class  LoadListener implements LoadMoreListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // Same paging rule as the record list: a refresh resets the page, and load-more
            // continues from the current one.
            if (isRefresh){
                manager.resetPage();
            }
            doRequest();
        }
    }
}
