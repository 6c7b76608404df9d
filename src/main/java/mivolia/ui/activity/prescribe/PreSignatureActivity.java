/*
 * Shows a doctor's signature image and drives signing of the data identified by uniqueId through
 * the certificate SDK reached via ServiceLocator. onCreate reads uniqueId (arg0) and preId (arg1),
 * sets the client id and visibility by environment, and requests the signature info; on success
 * that fills openId, phone and the base64 stamp image. Tapping sign checks phone, openId and
 * certificate readiness, fetches and caches the certificate user info, then calls signBatch only
 * if the certificate id matches openId. SDK outcomes map to numbered dialog types kept in
 * typeSignature, and the dialog's callback then opens the matching download, update or recovery
 * page.
 */
package mivolia.ui.activity.prescribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import com.google.gson.Gson;

import mivolia.R;
import mivolia.net.prescription.PreSignatureTask;
import mivolia.net.res.pre.PreSignatureRes;

import modulebase.utils.image.Base64Codec;
import modulebase.utils.other.LogUtil;
import modulebase.util.other.ToastUtil;
import modulebase.net.config.EnvironmentUtil;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.net.manager.MBaseManager;

/**
 * 获取医生基本信息签名图片
 */

public class PreSignatureActivity extends MBaseNormalBar {


    private String preId;
    private PreSignatureTask preSignatureManager;
    private String  openId,phone,img;
    private ImageView signatureIv;

    private HintDialog dialogHint;
    private String uniqueId;
    private String clientId;
    /**
     * Cached certificate user info. It is null until a fetch succeeds, and it is cleared again
     * when its certificate id does not match openId, so the next tap fetches it anew.
     */
    private cn.org.bjca.sdk.core.cert.CertStatus userBean;
    /**
     * Records which dialog variant (0 to 7) was last shown; onDialogBack reads it to decide what
     * the action button does.
     */
    private int typeSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_pre_signature,true);
        setBarTvText(1,"签名");
        setBarColor();
        setBarBack();

        uniqueId = getStringExtra("arg0");
        preId = getStringExtra("arg1");

        signatureIv=findViewById(R.id.signature_iv);
        findViewById(R.id.signature_tv).setOnClickListener(this);
        onInitBJCASDK();
        preSignatureManager=new PreSignatureTask(this);

        doRequest();
    }

    private void onInitBJCASDK() {
        // Non-public environments use the test client id with INTEGRATE visibility, and the public
        // one uses PUBLIC. clientId must be set here before any later SDK call that passes it.
        if(!EnvironmentUtil.isPublic()){
            clientId="YOUR_TEST_CLIENT_ID";
            cn.org.bjca.sdk.core.service.ServiceLocator.getService().signData(cn.org.bjca.sdk.core.config.Visibility.INTEGRATE);
            return;
        }
        clientId="YOUR_CLIENT_ID";
        cn.org.bjca.sdk.core.service.ServiceLocator.getService().signData(cn.org.bjca.sdk.core.config.Visibility.PUBLIC);
    }


    @Override
    protected void doRequest() {
        preSignatureManager.request();
    }


    @Override
    protected void onClick(int id) {
        if(id==R.id.signature_tv){
            onSignature();
        }
    }

    private void onSignature() {
        // phone and openId are filled only by a successful onBack, so a tap before the info
        // request succeeds stops here with a toast.
        if(TextUtils.isEmpty(phone)){
            ToastUtil.show("手机号为空，不能签名");
            return;
        }
        if(TextUtils.isEmpty(openId)){
            ToastUtil.show("openId为空，不能签名");
            return;
        }
        // With no certificate ready on the device, dialog type 0 offers a download instead of
        // signing.
        if(!cn.org.bjca.sdk.core.service.ServiceLocator.getService().isCertReady(this)){
            onDialog(0);
            return;
        }
        // A cached userBean skips the fetch. Otherwise a progress dialog stays up until the
        // callback reaches onUser, which dismisses it.
        if(userBean!=null){
            onSignatureData();
        }else {
            dialogShow();
            cn.org.bjca.sdk.core.service.ServiceLocator.getService().fetchUserInfo(this,clientId,new signCallback());
        }
    }
    /**
     * 获取用户信息回调
     */
    class signCallback implements cn.org.bjca.sdk.core.service.ResultCallback {

        @Override
        public void onResult(String s) {
            Gson gson=new Gson();
            // The local variable shadows the field; only onUser decides whether the parsed result
            // is kept.
            cn.org.bjca.sdk.core.cert.CertStatus userBean=gson.fromJson(s,cn.org.bjca.sdk.core.cert.CertStatus.class);
            onUser(userBean);
        }
    }

    private void onUser(cn.org.bjca.sdk.core.cert.CertStatus userBean){
        dialogDismiss();
        // Null or unsuccessful results leave the field unchanged, so the next tap repeats the
        // fetch.
        if(userBean==null||!userBean.isSuccess()){
            LogUtil.log("获取用户信息失败");
            ToastUtil.show("获取用户信息失败，请重试");
            return;
        }
        // Stored before the expiry check, so an expired certificate stays cached and a later tap
        // goes straight to onSignatureData.
        this.userBean=userBean;
        // A negative validDays count is treated as expired, and dialog type 5 offers an update
        // instead of signing.
        if(userBean.getValidDays()<0){
            LogUtil.log("证书过期");
            onDialog(5);
            return;
        }
        onSignatureData();
    }
    private void onSignatureData(){
        String signatureOpenId=userBean.getCertId();
        // When reached through onSignature, openId has already been checked as non-empty. A
        // mismatch is treated like a missing certificate (dialog type 0) and drops the cache.
        if(!openId.equals(signatureOpenId)){
            onDialog(0);
            userBean=null;
            return;
        }
        // The value returned by signBatch is only logged here.
        LogUtil.log("签名"+cn.org.bjca.sdk.core.service.ServiceLocator.getService().signBatch(this,clientId,uniqueId));
    }

    private void onDialog(int type) {
        typeSignature=type;
        // The dialog is built once and reused; each call only rewrites its title, message and
        // buttons for the chosen type.
        if(dialogHint==null){
            dialogHint=new HintDialog(this);
            dialogHint.setGravity(Gravity.CENTER);
            dialogHint.setOnDialogBackListener(this);
        }
        switch (typeSignature){
            // Types 2, 4 and 6 show a single confirm button with no follow-up action; the others
            // pair cancel with a remedy button.
            case 0:
                dialogHint.setSingleButton(false);
                dialogHint.setTitleMsg("提示","您的签名证书不存在，需下载之后才能进行签名");
                dialogHint.setBtnsText("取消","下载");
                break;
            case 1:
                dialogHint.setSingleButton(false);
                dialogHint.setTitleMsg("提示","当前网络异常，签名失败，是否重签?");
                dialogHint.setBtnsText("取消","重签");
                break;
            case 2:
                dialogHint.setSingleButton(true);
                dialogHint.setTitleMsg("提示","待签数据异常，签名失败，请联系管理员");
                dialogHint.setSingleButtonText("确定");
                break;
            case 3:
                dialogHint.setSingleButton(false);
                dialogHint.setTitleMsg("提示","您的证书异常，需要重新下载");
                dialogHint.setBtnsText("取消","下载");
                break;
            case 4:
                dialogHint.setSingleButton(true);
                dialogHint.setTitleMsg("提示","您的证书被停用，请联系管理员");
                dialogHint.setSingleButtonText("确定");
                break;
            case 5:
                dialogHint.setSingleButton(false);
                dialogHint.setTitleMsg("提示","您的证书已过期，需要更新");
                dialogHint.setBtnsText("取消","更新");
                break;
            case 6:
                dialogHint.setSingleButton(true);
                dialogHint.setTitleMsg("提示","您的证书已注销，请联系管理员");
                dialogHint.setSingleButtonText("确定");
                break;
            case 7:
                dialogHint.setSingleButton(false);
                dialogHint.setTitleMsg("提示","当前设备不是您绑定的设备，需要找回");
                dialogHint.setBtnsText("取消","找回");
                break;
        }
        dialogHint.show();
    }

    @Override
    public void onDialogBack(int flag, int type, String... msgs) {
        // Only callback type 2 triggers anything, chosen by typeSignature. Types 0 and 3 open the
        // download page, 1 retries signing, 5 opens the update page and 7 the recovery page. Types
        // 2, 4 and 6 do nothing.
        switch (type){
            case 0:
                break;
            case 1:
                break;
            case 2:
                switch (typeSignature){
                    case 0:
                        cn.org.bjca.sdk.core.service.ServiceLocator.getService().openCertificate(this,clientId,cn.org.bjca.sdk.core.service.IndexPage.DOWNLOAD,phone);
                        break;
                    case 1:
                        // Retrying reuses the cached userBean and does not fetch it again.
                        onSignatureData();
                        break;
                    case 3:
                        cn.org.bjca.sdk.core.service.ServiceLocator.getService().openCertificate(this,clientId,cn.org.bjca.sdk.core.service.IndexPage.DOWNLOAD,phone);
                        break;
                    case 5:
                        cn.org.bjca.sdk.core.service.ServiceLocator.getService().openCertificate(this,clientId,cn.org.bjca.sdk.core.service.IndexPage.UPDATE,phone);
                        break;
                    case 7:
                        cn.org.bjca.sdk.core.service.ServiceLocator.getService().openCertificate(this,clientId,cn.org.bjca.sdk.core.service.IndexPage.FIND_BACK,phone);
                        break;
                }
                break;
        }

    }

    @Override
    public void onBack(int what, Object object, String msg, String other) {
        switch (what){
            case MBaseManager.WHAT_DEAL_SUCCEED:
                loadingSucceed();
                PreSignatureRes preSignatureRes= (PreSignatureRes) object;
                // A success callback with a null body is still marked failed, overriding the
                // loadingSucceed just above.
                if(preSignatureRes==null){
                    loadingFailed();
                }else {
                    openId=preSignatureRes.openId;
                    phone=preSignatureRes.phoneNum;
                    img=preSignatureRes.stamp;
                    signatureIv.setImageBitmap(Base64Codec.base64ToBitmap(img));//签名图片
                }
                break;
            default:
                loadingFailed();
                break;

        }
        super.onBack(what, object, msg, other);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            // Results for request code 2010 carry a JSON signBack extra. A missing intent or an
            // unparsable payload is only logged and shows nothing to the user.
            case 2010:
                if(data==null){
                    LogUtil.log("签名失败");
                    return;
                }
                String signBack=data.getStringExtra("signBack");
                LogUtil.log("签名回调："+signBack);
                Gson gson=new Gson();
                cn.org.bjca.sdk.core.request.SignParams bean=gson.fromJson(signBack,cn.org.bjca.sdk.core.request.SignParams.class);
                if(bean==null){
                    LogUtil.log("签名失败");
                    return;
                }
                // The outcome code is read from the tenantId field of SignParams. A null becomes
                // an empty string, because a switch on a null String throws.
                String code=bean.getTenantId();
                if(code==null){
                    code="";
                }
                // Each known error code opens the dialog type for its remedy. Code 3000 and any
                // unknown code open no dialog.
                switch (code){
                    case "2001"://网络异常
                        onDialog(1);
                        break;
                    case "3000":

                        break;
                    case "0"://签名成功
                        // On code 0 the token field is overwritten with a success message, which
                        // the toast below shows as the screen finishes.
                        bean.setToken("签名成功");
                        finish();
                        break;
                    case "003x070"://待签数据异常
                        onDialog(2);
                        break;
                    case "004x001"://证书异常
                        onDialog(3);
                        break;
                    case "004x009"://证书吊销
                        onDialog(4);
                        break;
                    case "004x030"://证书过期
                        onDialog(5);
                        break;
                    case "002x033"://证书注销
                        onDialog(6);
                        break;
                    case "002x039"://设备错误
                        onDialog(7);
                        break;
                }
                // Every parsed result toasts its token, including error codes, 3000 and unknown
                // codes.
                ToastUtil.show(bean.getToken());
                break;
        }
    }
}
