/*
 * Exposes methods to JavaScript running in a WebView and turns each call into SDK work. Most calls
 * parse a JSON argument or take a plain value and place it in a Bundle or in DataStore's static
 * maps. They then start a task Runnable on a new Thread stored in the static
 * SignetCoreApiActivity.taskThread. Outcomes travel back through the shared messageHandler, which
 * onFinish and signSettingBack also signal directly with fixed message codes.
 */
package cn.org.bjca.signet.component.core.webbridge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.callback.ActivationCallback;
import cn.org.bjca.signet.component.core.crypto.Base64Util;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;
import cn.org.bjca.signet.component.core.model.bean.EnterpriseUserInfo;
import cn.org.bjca.signet.component.core.model.IdCardInfo;
import cn.org.bjca.signet.component.core.model.bean.PersonalUserInfo;
import cn.org.bjca.signet.component.core.request.BaseRequest;
import cn.org.bjca.signet.component.core.store.DataStore;
import cn.org.bjca.signet.component.core.task.ActiveDeviceTask;
import cn.org.bjca.signet.component.core.task.CertSyncTask;
import cn.org.bjca.signet.component.core.task.ReactiveTask;
import cn.org.bjca.signet.component.core.task.SelfRegTask;
import cn.org.bjca.signet.component.core.task.UploadIdCardTask;
import cn.org.bjca.signet.component.core.types.ProvinceCode;

public class WebJsBridge implements ActivationCallback {

    /**
     * Held as a plain Context but cast to Activity in signSettingBack, so that call needs an
     * Activity to have been passed in.
     */
    private Context activity;
    private WebView webview;
    private BaseRequest sdkContext;
    private Handler messageHandler;

    /**
     * Private no-argument constructor, leaving the four-argument one as the only way to build an
     * instance from outside.
     */
    private WebJsBridge(){}

    /**
     * js交互
     * @param context
     * @param webview
     * @param sdkContext
     * @param messageHandler
     */
    public WebJsBridge(Context context, WebView webview, BaseRequest sdkContext, Handler messageHandler) {
        this.activity = context;
        this.webview = webview;
        this.sdkContext = sdkContext;
        this.messageHandler = messageHandler;
    }

    @Override
    public void onFinish() {
        // Sends message 2024 with no payload through the handler shared with the task threads.
        CommonUtil.sendMessage(2024, null, messageHandler);
    }

    //提示alert信息
    @Override
    @JavascriptInterface
    public void alertWarnig(String json){
        ContextHolder.showMessage(activity, json, messageHandler, ContextHolder.LoadingKind.WARNING);
    }

    //个人激活设备
    @Override
    @JavascriptInterface
    public void userActiveDevice(final String userInfo){
        PersonalUserInfo userInfoBean = JsonUtil.fromJson(userInfo, PersonalUserInfo.class);
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_USER_NAME", userInfoBean.getUserName());
        bundle.putString("BUNDLE_KEY_USER_CARDNUMBER", userInfoBean.getCardNumber());
        // Card type is taken from the JSON here, while the enterprise variant below fixes it and
        // adds an organisation.
        bundle.putString("BUNDLE_KEY_CARD_TYPE", userInfoBean.getCardType());

        // Assigning the static field replaces any earlier thread reference without stopping or
        // joining that thread, so a previous task may still be running alongside this one.
        SignetCoreApiActivity.taskThread = new Thread(new ActiveDeviceTask(activity, messageHandler, bundle));
        SignetCoreApiActivity.taskThread.start();
    }

    //企业激活设备
    @Override
    @JavascriptInterface
    public void enterpriseActiveDevice(String userInfo){
        EnterpriseUserInfo userInfoBean=  JsonUtil.fromJson(userInfo, EnterpriseUserInfo.class);
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_USER_NAME", userInfoBean.getUserName());
        bundle.putString("BUNDLE_KEY_USER_CARDNUMBER", userInfoBean.getCardNumber());
        // Enterprise activation always sends ProvinceCode.SF as the card type, whatever the JSON
        // holds, and adds the organisation name under BUNDLE_KEY_ENTER_ORG.
        bundle.putString("BUNDLE_KEY_CARD_TYPE", ProvinceCode.SF.toString());
        bundle.putString("BUNDLE_KEY_ENTER_ORG", userInfoBean.getOrgName());

        SignetCoreApiActivity.taskThread = new Thread(new ActiveDeviceTask(activity, messageHandler, bundle));
        SignetCoreApiActivity.taskThread.start();
    }

    //激活证书
    @Override
    @JavascriptInterface
    public void activeUser(String userInfo){
        // The raw JSON string is passed to CertSyncTask unparsed.
        SignetCoreApiActivity.taskThread = new Thread(new CertSyncTask(activity, messageHandler,userInfo));
        SignetCoreApiActivity.taskThread.start();
    }

    //实名认证
    @Override
    @JavascriptInterface
    public void onSubmitIDInfo(String idCardInfo){
        // Only a non-empty argument is parsed. UploadIdCardTask starts either way, so an empty
        // string leaves whatever DataStore.textValues already held under these three keys in
        // place.
        if (!Base64Util.isEmpty(idCardInfo)) {
            IdCardInfo bean = JsonUtil.fromJson(idCardInfo, IdCardInfo.class);
            DataStore.textValues.put("USER_NAME", bean.getName());
            DataStore.textValues.put("USER_ID_CARD_NUMBER", bean.getCardNumber());
            DataStore.textValues.put("USER_ID_CARD_PERIOD", bean.getPeriod());
        }
        SignetCoreApiActivity.taskThread = new Thread(new UploadIdCardTask(activity, messageHandler));
        SignetCoreApiActivity.taskThread.start();
    }

    //重制手机号
    @Override
    @JavascriptInterface
    public void inputNumber(String mobile){
       Bundle bundle = new Bundle();
       bundle.putString("BUNDLE_KEY_USER_MOBILE", mobile);
       // The number is stored twice: in the Bundle handed to SelfRegTask and in the shared
       // DataStore.objectValues map under USER_MOBILE.
       DataStore.objectValues.put("USER_MOBILE",mobile);
       SignetCoreApiActivity.taskThread = new Thread(new SelfRegTask(activity, messageHandler, bundle));
       SignetCoreApiActivity.taskThread.start();
    }

    //弹出Toast提示
    @Override
    @JavascriptInterface
    public void showToast(String toast){
        Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
    }

    //签名设置返回，横屏时恢复竖屏
    @Override
    @JavascriptInterface
    public void signSettingBack(){
        Activity activity=(Activity)this.activity;
        // Only a landscape request is turned back to portrait; any other orientation is left as
        // is, and message 2115 is sent in every case.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        CommonUtil.sendMessage(2115, null, messageHandler);
    }

    //重制设备
    @Override
    @JavascriptInterface
    public void reactive() {
        // Unlike the other tasks, ReactiveTask receives only the Context and not messageHandler.
        SignetCoreApiActivity.taskThread = new Thread(new ReactiveTask(activity));
        SignetCoreApiActivity.taskThread.start();

    }


}
