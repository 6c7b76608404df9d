/*
 * Runs verify-and-sign for a CertList passed in the intent: onCreate asks SignRequester for sign
 * ids, with SignHandler as the receiver. step records progress through STEP_REQUEST, STEP_SIGNED
 * and STEP_RESULT, so a re-created activity repeats the matching call. A successful onSignResult
 * works out which requested ids went unsigned, then builds, submits and keeps the signed
 * BusinessGroup. handleSignResult returns the server reply as JSON under "signBack" and either
 * opens RememberActivity or finishes; errors go through onError.
 */
package cn.org.bjca.sdk.core.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.org.bjca.c.api.WirelessFacade;
import cn.org.bjca.sdk.core.activity.callback.ActivityData;
import cn.org.bjca.sdk.core.activity.callback.ErrorCallback;
import cn.org.bjca.sdk.core.model.common.Messages;
import cn.org.bjca.sdk.core.model.common.ResultCodes;
import cn.org.bjca.sdk.core.model.common.SignManager;
import cn.org.bjca.sdk.core.model.CertList;
import cn.org.bjca.sdk.core.model.IdHolder;
import cn.org.bjca.sdk.core.model.BusinessGroup;
import cn.org.bjca.sdk.core.model.ServerResponse;
import cn.org.bjca.sdk.core.util.CrashLogger;
import cn.org.bjca.sdk.core.util.DialogUtil;
import cn.org.bjca.sdk.core.util.ResourceUtil;
import cn.org.bjca.sdk.core.data.HandSignUtil;
import cn.org.bjca.sdk.core.request.SignParams;
import cn.org.bjca.sdk.core.sign.SignHandler;
import cn.org.bjca.sdk.core.sign.SignRequester;
import cn.org.bjca.signet.callback.SignetItem;
import cn.org.bjca.signet.callback.SignetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证并签署
 */
public class SignDataActivity extends BaseSignActivity implements ErrorCallback {
    public final int STEP_REQUEST = 0;
    public final int STEP_SIGNED = 1;
    public final int STEP_RESULT = 2;
    /**
     * Starts at STEP_REQUEST, moves to STEP_SIGNED once the id request is sent and to STEP_RESULT
     * when RememberActivity opens; saved in onSaveInstanceState and read back in restoreState.
     */
    public int step = STEP_REQUEST;

    public ProgressDialog progressDialog;
    private SignRequester<ErrorCallback> presenter;
    private FrameLayout rootLayout;
    private CertList batchRequest; /*待签的数据*/
    private BusinessGroup signedBatch;/*已签的数据*/
    private SignParams signResult;  /*待返回bean*/

    private String clientId;
    private List<String> uniqueIds;/*待签业务*/
    /**
     * Requested ids with no matching signed item, reported as permissions; stays null unless fewer
     * items were signed than requested.
     */
    private List<String> unsignedIds;
    private SignHandler callback;
    public ActivityData activityData = null;
    private TextView messageView;
    private String message = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildLayout());
        progressDialog = DialogUtil.createProgressDialog(this, Messages.loadingMsg);
        presenter = new SignRequester<ErrorCallback>(this);
        presenter.setCallback(this);
        callback = new SignHandler(this);
        WirelessFacade.init(getApplicationContext());
        Intent intent = getIntent();

        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            try {
                clientId = intent.getStringExtra("clientId");
                // A missing extra leaves batchRequest null, so getCerts throws and the catch
                // returns 007x001 with the exception message.
                batchRequest = (CertList) intent.getSerializableExtra("batchRequstBean");
                uniqueIds = batchRequest.getCerts();
                presenter.requestSignId(batchRequest,callback);
                // Advanced right after the request is sent, so re-creation from here on resubmits
                // a saved signed batch instead of requesting again.
                step = STEP_SIGNED;
            } catch (Exception e) {
                CrashLogger.logThrowable(e);
                onError("007x001", e.getMessage(), null);
            }
        }
    }

    /**
     * Reads back what onSaveInstanceState wrote; a missing step defaults to STEP_REQUEST.
     * STEP_REQUEST requests sign ids again, STEP_SIGNED resubmits the saved signed batch, and
     * STEP_RESULT only restores the result bean that onActivityResult sends back.
     */
    private void restoreState(Bundle savedInstanceState) {
        // If a step has restored, we re-execute the operation in the step.
        step = savedInstanceState.getInt("step", STEP_REQUEST);
        clientId = savedInstanceState.getString("clientId");
        uniqueIds = savedInstanceState.getStringArrayList("uniqueIds");
        batchRequest = (CertList) (savedInstanceState.getSerializable("mSignRequestBean")==null?null:
                savedInstanceState.getSerializable("mSignRequestBean"));
        switch (step) {
            case STEP_REQUEST: {
                presenter.requestSignId(batchRequest,callback);
                break;
            }
            case STEP_SIGNED: {
                signedBatch = (BusinessGroup) savedInstanceState.getSerializable("mSignedBatchBean");
                // If no signed batch was saved, as before onSignResult has run, nothing is
                // resubmitted.
                if (signedBatch != null) {
                    presenter.submitSign(this, signedBatch,callback);
                }
                break;
            }
            case STEP_RESULT: {
                signResult = (SignParams) savedInstanceState.getSerializable("mSignResultBean");
                break;
            }
        }
        try {
            clientId = savedInstanceState.getString("clientId");
            uniqueIds = savedInstanceState.getStringArrayList("uniqueIds");
        } catch (Exception e) {
            CrashLogger.logThrowable(e);
            onError("007x001", e.getMessage(), null);
        }
    }


    /**
     * build loading layout
     */
    private FrameLayout buildLayout() {
        rootLayout = new FrameLayout(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(lp);
        messageView = new TextView(this);
        messageView.setText(Messages.loadingMsg);
        messageView.setBackgroundColor(Color.WHITE);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setPadding(100, 0, 100, 0);
        imageView.setImageResource(ResourceUtil.getMipmapId(this, "mo_ywqmodule_sign_loge"));
        messageView.setVisibility(View.GONE);
        messageView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lparam.gravity = Gravity.CENTER;
        rootLayout.addView(imageView, lparam);
        rootLayout.addView(messageView, lparam);

        return rootLayout;
    }

    /**
     * Builds the result from the status code and message. With an IdHolder, its open id becomes
     * the only scope and unsignedIds the permissions. Code 3000 returns RESULT_CANCELED and every
     * other code RESULT_OK, both carrying the JSON under "signBack", and then the activity
     * finishes.
     */
    @Override
    public void onError(String statusCode, String message, IdHolder idHolder) {
        Intent resultIntent = new Intent();
        SignParams signResultBean = new SignParams(statusCode, message);
        if (idHolder != null) {
            List<String> scopeList = new ArrayList<String>();
            scopeList.add(idHolder.getOpenId());
            signResultBean.setScopes(scopeList);
            signResultBean.setPermissions(unsignedIds);
        }
        resultIntent.putExtra("signBack", signResultBean.toJson());
        if (statusCode.equals("3000")) {
            setResult(Activity.RESULT_CANCELED, resultIntent);
        } else {
            setResult(Activity.RESULT_OK, resultIntent);
        }
        if (progressDialog != null)
            progressDialog.dismiss();
        finish();
    }

    /**
     * Null maps to cancel code 3000. On 0000, unsignedIds is computed only when fewer items came
     * back than were requested: for requested [a, b, c] with signed items a and c, it becomes [b].
     * The account id is stored only when non-empty, and the submitted group is kept in signedBatch
     * for handleSignResult and saving. Otherwise E0006 gives 3000, a message containing "网络连接"
     * gives 2001, and anything else gives 007x001.
     */
    @Override
    public void onSignResult(SignetResult signedObject) {
        if (signedObject == null) {
            onError("3000", Messages.cancelMsg, null);
        } else if (TextUtils.equals(signedObject.getCode(), "0000")) {
            List<SignetItem> signedList = signedObject.getItems();
            if (uniqueIds.size() > signedList.size()) {
                unsignedIds = new ArrayList<String>();/*获得正确的未签的id*/
                unsignedIds.addAll(uniqueIds);
                for (int i1 = 0; i1 < signedList.size(); i1++) {
                    // List.remove(Object) drops only the first equal entry, so an id requested
                    // twice but signed once stays listed once.
                    unsignedIds.remove(signedList.get(i1).getUniqueId());
                }
            }
            String accountId = signedObject.getAccountId();
            String businessGroupId = signedObject.getBusinessGroupId();
            if (!TextUtils.isEmpty(accountId)) {
                SignManager.getInstance().setAccountId(accountId);
            }
            List<SignetItem> batch = signedObject.getItems();
            if (presenter != null) {
                BusinessGroup signList = presenter.buildSignList(batch);
                signList.setGroupName(clientId);
                signList.setBusinessGroupId(businessGroupId);
                signedBatch = presenter.submitSign(this, signList,callback);
            }
        } else {
            if (signedObject.getCode().equals("E0006")) {
                onError("3000", signedObject.getMessage(), null);
            } else if (signedObject.getMessage().contains("网络连接")) {
                onError("2001", signedObject.getMessage(), null);
            } else {
                onError("007x001", signedObject.getMessage(), null);
            }
        }
    }


    /**
     * Request 3001 is RememberActivity's; on its return, signResult is sent back with RESULT_OK
     * and the activity finishes. A RESULT_CANCELED from any request then overrides this with
     * RESULT_CANCELED and no data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3001) {
            Intent intent = new Intent();
            if (signResult != null) {
                intent.putExtra("signBack", signResult.toJson());
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Nulling progressDialog makes a later handleSignResult do nothing. The presenter is reset and
     * dropped, so onDestroy skips its reset.
     */
    @Override
    public void finish() {
        progressDialog = null;
        if (presenter != null)
            presenter.reset();
        presenter = null;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.reset();
        callback.release();

    }

    /**
     * Builds the result from the ServerResponse in msg.obj, with its code passed through
     * ResultCodes.validateCode. The account comes from signedBatch, the scopes are all requested
     * ids and the permissions the unsigned ones, plus HandSignUtil's sign type and certificate
     * name. It runs only while progressDialog is set, that is, before finish. The result is set
     * and kept in signResult before RememberActivity opens, so onActivityResult can send it back.
     */
    public void handleSignResult(Message msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            Intent resultIntent = new Intent();
            ServerResponse serverResponse = (ServerResponse) msg.obj;
            SignParams signResultBean = new SignParams(
                    ResultCodes.validateCode(serverResponse.getCode()),
                    serverResponse.getMessage());
            signResultBean.setAccount(signedBatch.getAccount());
            signResultBean.setScopes(uniqueIds);
            signResultBean.setPermissions(unsignedIds);
            String signType = HandSignUtil.getSignType(this);
            String certName = HandSignUtil.getCertName(this);
            signResultBean.setSignType(signType);
            signResultBean.setCertName(certName);
            signResult = signResultBean;
            resultIntent.putExtra("signBack", signResultBean.toJson());
            setResult(Activity.RESULT_OK, resultIntent);
            if (launchRememberIfNeeded()) {
                // STEP_RESULT makes a re-created activity restore the saved result instead of
                // resubmitting.
                step = STEP_RESULT;
            } else {
                finish();
            }
        }
    }

    private boolean launchRememberIfNeeded() {
        if (SignManager.getInstance().isReady()) {
            startActivityForResult(new Intent(this, RememberActivity.class), 3001);
            return true;
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Restored in restoreState under the same keys. The signed batch and result are written
        // from STEP_SIGNED on, so a signed batch is resubmitted after re-creation.
        outState.putString("clientId", clientId);
        // Copied into an ArrayList because putStringArrayList takes that type, whatever list
        // getCerts returned.
        outState.putStringArrayList("uniqueIds", new ArrayList<String>(uniqueIds));
        outState.putSerializable("mSignRequestBean", batchRequest);
        outState.putInt("step", step);
        if (step != STEP_REQUEST) {
            outState.putSerializable("mSignedBatchBean", signedBatch);
            outState.putSerializable("mSignResultBean", signResult);
        }
    }

}
