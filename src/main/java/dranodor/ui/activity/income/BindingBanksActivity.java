/*
 * Lets the doctor enter and save a bank card (bank name, card number and branch), pre-filled from
 * the stored user doc when a card number already exists. On start it requests the bank dictionary
 * that feeds the bank-picker popup. Tapping the title opens the photo options, and the chosen or
 * taken photo is Base64-encoded and sent for recognition, whose result fills the name and number.
 * Saving checks the three fields and sends them; on success it posts a ContentForm with the
 * entered values to DocIncomeActivity and finishes.
 */
package dranodor.ui.activity.income;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.images.config.entity.ImageItem;
import com.library.baseui.util.text.SpanUtil;
import com.library.baseui.view.util.ActionBarUtils;

import java.io.File;
import java.util.List;

import modulebase.net.res.user.Doc;
import modulebase.ui.activity.MBaserPhotoOptionActivity;
import modulebase.ui.helper.KeyboardHelper;
import modulebase.util.other.ToastUtil;
import modulebase.utils.image.Base64Codec;

import dranodor.R;
import dranodor.net.manager.DictionaryManager;
import dranodor.net.manager.income.BankOcrManager;
import dranodor.net.manager.income.BankSaveManager;
import dranodor.net.res.SysDictionary;
import dranodor.net.res.income.BankBean;
import dranodor.ui.event.bank.ContentForm;
import dranodor.ui.window.popup.BankPopupWindow;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定银行卡
 */
public class BindingBanksActivity extends MBaserPhotoOptionActivity {

    private TextView bankNameTv;
    private EditText bankNumEt;
    private EditText bankBraEt;
    private DictionaryManager dictionaryManager;
    private BankSaveManager bankSaveManager;
    private BankOcrManager bankOrcManager;
    private BankPopupWindow popupBanks;
    private TextView titleTv;
    private BankBean bankBean;
    /**
     * Set by the dictionary result in onBack; the popup receives it only when the popup is first
     * built.
     */
    private List<SysDictionary>bankList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_binding_banks,true);
        setBarBack();
        setBarColor(); //标题栏背景颜色
        setBarTvText(0, R.drawable.back_white);
        setBarTvText(1, "绑定银行卡");
        setBarTvText(2, 0xFF0893FF, "保存");
        initViews();
        doRequest();
    }

    @Override
    protected void doRequest() {
        if (dictionaryManager== null){
            dictionaryManager =new DictionaryManager(this);
        }
        dictionaryManager.reset();
        dictionaryManager.request();
    }

    private void initViews(){
        initSeteleView();
        setTitle("选择照片");
        titleTv=(TextView) findViewById(R.id.title_tv);
        ActionBarUtils.applyTitleStyle(this,titleTv);
        String left="#333333";
        String pro="#0893FF";
        // Three spans: the doctor's name followed by 本人 in theme blue, between two dark-grey
        // segments.
        titleTv.setText(SpanUtil.getColorSpanned(
                new String[]{left, pro, left},
                new String[]{"请添加",application.getUserDoc().docName+"本人","的银行卡"}));
        bankNameTv=(TextView)findViewById(R.id.bank_name_tv);
        bankNumEt=(EditText)findViewById(R.id.bank_num_et);
        bankBraEt=(EditText)findViewById(R.id.bank_bra_et);

        bankNameTv.setOnClickListener(this);
        titleTv.setOnClickListener(this);
        initBankData();
    }

    /**
     * The fields stay empty unless a card number is stored; the bank type and branch are copied
     * only together with it.
     */
    private void initBankData(){
        Doc doc=application.getUserDoc();
        if (!TextUtils.isEmpty(doc.bankNo)){
            bankNameTv.setText(doc.bankType);
            bankNumEt.setText(doc.bankNo);
            bankBraEt.setText(doc.accountBank);
        }
    }

    @Override
    protected void option() {
        // Checks the name, then the number, then the branch, and stops at the first empty one with
        // a toast; nothing is sent until all three have text.
        if (TextUtils.isEmpty(bankNameTv.getText().toString())){
            ToastUtil.show("请输入银行名称");
            return;
        }

        if (TextUtils.isEmpty(bankNumEt.getText().toString())){
            ToastUtil.show("请输入银行卡号");
            return;
        }
        if (TextUtils.isEmpty(bankBraEt.getText().toString())){
            ToastUtil.show("请输入银行支行");
            return;
        }

        String bankName=bankNameTv.getText().toString();
        String bankNum=bankNumEt.getText().toString();
        String bankBranch=bankBraEt.getText().toString();
        if (bankSaveManager==null)bankSaveManager=new BankSaveManager(this);
        // save hands the three values to the manager, and request sends them; the outcome returns
        // through onBack.
        bankSaveManager.save(bankName,bankNum,bankBranch);
        bankSaveManager.request();
        dialogShow();

    }


    private void uploadingImage(File file) {
        // A null or missing file returns quietly with no dialog; otherwise the whole file is read
        // into memory and Base64-encoded as the recognition payload.
        if (file != null && file.exists()) {
            String base64 = Base64Codec.encode(Base64Codec.readFile(file.getAbsolutePath()));
            if (bankOrcManager==null)bankOrcManager=new BankOcrManager(this);
            bankOrcManager.recognize(base64);
            bankOrcManager.request();
            dialogShow();
        }
    }

    @Override
    public void onPhotoTake() {
        imageSelectManager.openCamera();
    }

    @Override
    public void onPhotoChoose() {
        imageSelectManager.openGallery(1, null);
    }

    @Override
    protected void getImage(List<ImageItem> list) {
        // Only the first selected item is used, so the list must hold at least one entry.
        uploadingImage(new File(list.get(0).path));
    }

    @Override
    public void onBack(int id, Object obj, String error, String code) {

        switch (id){
            case 4:
                // Built from the current field contents, not from the response object, and
                // delivered only to DocIncomeActivity, which reads its text, remark and tag into
                // the stored doc.
                ContentForm content=new ContentForm();
                content.remark=bankNameTv.getText().toString();
                content.setText(bankNumEt.getText().toString());
                content.tag=bankBraEt.getText().toString();
                content.setTargets(new Class[]{DocIncomeActivity.class});
                EventBus.getDefault().post(content);
                finish();
                break;
            case 1:
                // The recognition result is cast to BankBean and copied into the name and number
                // fields.
                bankBean=(BankBean)obj;
                setBankData();
                break;
            case 5:
                ToastUtil.show(error);
                break;

            case 2:
                ToastUtil.show(error);
                break;

            case 89843:
                bankList=(List<SysDictionary>) obj;
                loadingSucceed();
                break;

            case 97247:
                ToastUtil.show(error);
                loadingFailed();
                break;
        }
        super.onBack(id, obj, error, code);
        // Runs after super.onBack for every id and closes the loading dialog opened by save or
        // recognition.
        dialogDismiss();
    }


    private void setBankData(){
        // Recognition sets only the name and number; the branch is left for the user to fill.
        bankNameTv.setText(bankBean.bank_name);
        bankNumEt.setText(bankBean.bank_card_number);
    }

    @Override
    protected void onClick(int id) {
        if (id==R.id.bank_name_tv){
            // setData and the listener run only on the first tap, so bankList must already be
            // loaded by then for the popup to receive it.
            if (popupBanks==null){
                popupBanks=new BankPopupWindow(this);
                popupBanks.setData(bankList);
                popupBanks.setOnBankSelectListener(new BankSelectListener());
            }
            KeyboardHelper.hideKeyboard(bankNameTv);
            popupBanks.showAtGravity(Gravity.BOTTOM);
            // Returns before super.onClick, unlike the title branch, which falls through to it.
            return;
        }

        if (id==R.id.title_tv){
            showView();
        }

        super.onClick(id);
    }

    class BankSelectListener implements BankPopupWindow.OnBankSelectListener{
        @Override
        public void onSelect(SysDictionary dictionary) {
            // The entry's dicValue becomes the bank-name text that option checks and saves.
            bankNameTv.setText(dictionary.dicValue);
            popupBanks.dismiss();
        }
    }
}
