/*
 * Shows a doctor-assistant chat screen: a paged message list that starts with one local greeting,
 * and a row that offers to call a support phone number. onCreate wires the list and then passes
 * its own launch intent to onNewIntent, so the first launch and later intents both request
 * messages and, when a consultId extra is present, handle the notification. Results come back to
 * onBack by numeric id: message pages fill the adapter, and a phone result is stored and shown in
 * CallPhoneDialog.
 */
package dranodor.ui.activity.helper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.list.library.listener.LoadMoreListener;
import com.list.library.view.refresh.head.RefreshCustomList;

import java.util.ArrayList;
import java.util.List;

import modulebase.db.consult.NotifyManager;
import modulebase.net.manager.ListInfoManager;
import modulebase.ui.action.MBaseNormalBar;

import dranodor.R;
import dranodor.net.manager.MessageBoxManager;
import dranodor.net.res.SysMessagebox;
import dranodor.ui.adapter.helper.HelperChatAdapter;
import dranodor.ui.window.dialog.CallPhoneDialog;

public class MDocHosHelperActivity extends MBaseNormalBar {

    private MessageBoxManager boxManager;
    private ListInfoManager phoneManager;
    private HelperChatAdapter adapter;
    private RefreshCustomList listView;
    private LinearLayout phoneLl;
    private TextView phoneTv;
    private CallPhoneDialog dialogCallPhone;
    /**
     * Empty until the phone request answers; onClick uses this to choose between fetching the
     * number and showing the call dialog.
     */
    private String phoneNumber="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_hos_helper, true);
        setBarBack(); // 添加默认返回事件
        setBarColor(); // 标题栏背景颜色
        setBarTvText(1, "医生助手"); // 标题栏标题
        phoneLl = (LinearLayout) findViewById(R.id.phone_ll);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        listView = (RefreshCustomList) findViewById(R.id.list_view);


        phoneLl.setOnClickListener(this);
        listView.setHeadType(2);
        adapter=new HelperChatAdapter();
        listView.setAdapter(adapter);
        listView.setOnLoadingListener(new LoadListener());

        initData();
        onNewIntent(getIntent());
    }

    /**
     * Puts one local TEXT message in the adapter and calls loadingSucceed without waiting for the
     * message request.
     */
    private void initData() {
        List<SysMessagebox> list= new ArrayList<>();

        SysMessagebox messagebox=new SysMessagebox();
        messagebox.msgType="TEXT";
        messagebox.messageBody="各位医生大家好，我是小助手！您有任何问题可以点击下方按钮联系我！";
        list.add(messagebox);

        adapter.setData(list);
        loadingSucceed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        refreshIntent(intent); // 刷新

        String consultId = getStringExtra("consultId"); // 接受消息
        doRequest();
        if(!TextUtils.isEmpty(consultId))NotifyManager.handleNotify(this, consultId); // 处理消息逻辑
    }

    @Override
    protected void doRequest() {
        // The manager is created once; reset followed by request starts from the first page, while
        // load-more in LoadListener calls request alone.
        if (boxManager==null){
            boxManager=new MessageBoxManager(this);
        }
        boxManager.reset();
        boxManager.request();
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId()==R.id.phone_ll){
            // No number yet, so fetch it and show a loading dialog; the 6200 branch of onBack
            // dismisses the dialog and opens the call dialog with the result.
            if (TextUtils.isEmpty(phoneNumber)){
                if (phoneManager==null)phoneManager=new ListInfoManager(this);
                phoneManager.prepare();
                phoneManager.request();
                dialogShow();
            }else {
                showDialog();
            }


        }

    }


    public void showDialog(){
        // The dialog is built once, but setPhone runs before every show, so it carries the latest
        // stored number.
        if (dialogCallPhone==null){
            dialogCallPhone=new CallPhoneDialog(this);
        }
        dialogCallPhone.setPhone(phoneNumber);
        dialogCallPhone.show();
    }



    @Override
    public void onBack(int id, Object obj, String error, String code) {
        switch (id) {
            case 5018:
                List<SysMessagebox> list = (List<SysMessagebox>) obj;
                // A refreshed first page goes to setData and later pages to addData; hasMore then
                // sets whether the list may load another page.
                if (boxManager.isRefresh()) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                listView.setLoadMore(boxManager.hasMore());
                break;
            case 5019:
                loadingFailed();
                // Cleared so that super.onBack receives an empty error for this id.
                error="";
                break;
            case 6200:
                dialogDismiss();
                phoneNumber= (String) obj;
                showDialog();
                break;
            case 6301:
                dialogDismiss();
                break;


        }
        // Runs after every id, matched or not, so the list's refresh or load state ends before the
        // base class handles the callback.
        listView.onRenovationComplete();
        super.onBack(id, obj, error, code);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class LoadListener implements LoadMoreListener {
        @Override
        public void onLoading(boolean which) {
            // A refresh reloads from the first page; load-more requests the next page.
            if (which) doRequest(); else boxManager.request();
        }
    }

}
