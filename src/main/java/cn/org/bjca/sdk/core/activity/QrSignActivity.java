/*
 * Runs scan-to-sign: onCreate parses the QR text from the intent, builds a CertList from the
 * client id, device id, stored open id and the QR uuid, and asks SignRequester for sign ids,
 * passing a ResultHandler. A successful onSignResult shows the progress dialog and submits the
 * signed items with the same handler. Message 1007 reaches handleSignResult, which sets the
 * caller's result and then either opens RememberActivity or finishes. Each outcome is returned as
 * SignParams JSON under the "signBack" extra, and errors go through onError, which also finishes.
 */
package cn.org.bjca.sdk.core.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.org.bjca.c.api.WirelessFacade;
import cn.org.bjca.sdk.core.data.CoreState;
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
import cn.org.bjca.sdk.core.util.DeviceIdUtil;
import cn.org.bjca.sdk.core.util.DialogUtil;
import cn.org.bjca.sdk.core.util.ResourceUtil;
import cn.org.bjca.sdk.core.data.HandSignUtil;
import cn.org.bjca.sdk.core.request.SignParams;
import cn.org.bjca.sdk.core.sign.SignRequester;
import cn.org.bjca.signet.callback.SignetItem;
import cn.org.bjca.signet.callback.SignetResult;
import cn.org.bjca.qrcode.parser.QrCodeContent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫码签
 */
public class QrSignActivity extends BaseSignActivity implements
		ErrorCallback {
	/**
	 * The ids sent in the sign-ID request (the QR uuid); a successful result returns them as its
	 * scopes.
	 */
	private List<String> uniqueIds;
	private TextView messageView;
	private String clientId;
	private SignRequester<ErrorCallback> presenter;
	private ProgressDialog progressDialog;
	private FrameLayout rootLayout;
	public ActivityData callback = null;
	private String qrData;
	/**
	 * Last result built by onError or handleSignResult; it is sent back again after
	 * RememberActivity returns, and it is saved across re-creation.
	 */
	private SignParams signResult;  /*待返回bean*/
	private ResultHandler handler = new ResultHandler(this);

	/**
	 * Holds the activity only through a weak reference. Message 1005 binds String.valueOf(obj) to
	 * the CoreState account store, 1007 goes to handleSignResult, and other codes are ignored.
	 * Messages that arrive after release, or after the activity is collected, are dropped by the
	 * null check.
	 */
	private class ResultHandler extends Handler {
		private WeakReference<QrSignActivity> activityRef;

		public ResultHandler(QrSignActivity qrSignActivity) {
			this.activityRef = new WeakReference(qrSignActivity);
		}

		@Override
		public void handleMessage(Message message) {
			if (this.activityRef.get() == null) {
				return;
			}
			int i = message.what;
			if (i == 1005) {
				String dynamicKey = String.valueOf(message.obj);
				Context context = this.activityRef.get();
				CoreState.getStore(context).bindAccount(context, dynamicKey);
				return;
			} else if (i == 1007) {
				((QrSignActivity) this.activityRef.get()).handleSignResult(message);
				return;
			}
		}

		/**
		 * Clears the reference, then removes every pending message and callback, because a null
		 * token matches all of them.
		 */
		public void release() {
			this.activityRef.clear();
			removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(buildLayout());
		progressDialog = DialogUtil.createProgressDialog(this, Messages.loadingMsg);
		presenter = new SignRequester<ErrorCallback>(this);
		presenter.setCallback(this);
		Intent intent = getIntent();
		WirelessFacade.init(getApplicationContext());
		// Only a fresh start sends the request; after re-creation the saved client id, QR text and
		// result are restored and nothing is sent again.
		if (savedInstanceState == null) {
			try {
				clientId = intent.getStringExtra("clientId");
				qrData = intent.getStringExtra("qrData");
				QrCodeContent qrResult = presenter.parseQrCode(qrData);

				// A QR code that gives no result has already been reported by parseQrCode; one with
				// an empty uuid starts no request and is returned as an error.
				if (qrResult != null && !TextUtils.isEmpty(qrResult.getUuid())) {
					String uuid = qrResult.getUuid();
					CertList batchRequest = new CertList();
					batchRequest.setName(clientId);
					batchRequest.setValue(DeviceIdUtil.getDeviceId(this));
					batchRequest.setType(CoreState.getStore(this).getOpenId());
					List<String> certs = new ArrayList<String>();
					certs.add(uuid);
					batchRequest.setCerts(certs);
					// Keeps the same list object, so the scopes reported in handleSignResult are
					// exactly the uuid sent here.
					uniqueIds = certs;
					if (presenter != null) {
						presenter.requestSignId(batchRequest, handler);
					}
				} else if (qrResult != null) {
					onError("2002", Messages.qrFormatErrorMsg, null);
				}
			} catch (Exception e) {
				CrashLogger.logWithMessage("QrSignActivity",e);
				onError("007x001",
						e.getMessage(), null);
			}
		} else {
			clientId = savedInstanceState.getString("clientId");
			qrData = savedInstanceState.getString("mQrText");
			signResult = (SignParams) (savedInstanceState
					.getSerializable("mSignResultBean")==null?null:
					savedInstanceState.getSerializable("mSignResultBean"));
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
		messageView.setVisibility(View.GONE);
		messageView.setGravity(Gravity.CENTER);
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setPadding(100, 0, 100, 0);
		imageView.setImageResource(ResourceUtil
				.getMipmapId(this, "mo_ywqmodule_sign_loge"));
		FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lparam.gravity = Gravity.CENTER;
		rootLayout.addView(imageView, lparam);
		rootLayout.addView(messageView, lparam);

		return rootLayout;
	}

	/**
	 * Returns statusCode and message as SignParams JSON with RESULT_OK, even for cancel code 3000.
	 * When a holder is given, its open id is added as the only scope. The bean is kept in
	 * signResult before the activity finishes.
	 */
	@Override
	public void onError(String statusCode, String message, IdHolder idHolder) {
		Intent resultIntent = new Intent();
		SignParams signResultBean = new SignParams(statusCode, message);
		if (idHolder != null) {
			List<String> scopeList = new ArrayList<String>();
			scopeList.add(idHolder.getOpenId());
			signResultBean.setScopes(scopeList);
		}
		signResult=signResultBean;
		resultIntent.putExtra("signBack", signResultBean.toJson());
		setResult(Activity.RESULT_OK, resultIntent);
		if (progressDialog != null)
			progressDialog.dismiss();
		finish();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 3001 is RememberActivity's request. Its finish sets RESULT_OK with no data, so the
		// stored signResult is put back as the result here; super has already handled request 101.
		if (requestCode == 3001) {
			Intent intent = new Intent();
			if (signResult != null) {
				intent.putExtra("signBack",
						signResult.toJson());
			}
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		// A RESULT_CANCELED from any request overrides the result with RESULT_CANCELED and no
		// data.
		if (resultCode == Activity.RESULT_CANCELED) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * Builds the result from the ServerResponse in msg.obj and the BusinessGroup under
	 * "signedData". The code goes through ResultCodes.validateCode, the account comes from the
	 * group and the scopes from uniqueIds, plus HandSignUtil's sign type and certificate name.
	 * Nothing happens once finish has nulled progressDialog. The result is set before
	 * RememberActivity may open, so it is in place however the activity ends.
	 */
	private void handleSignResult(Message msg) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			Intent resultIntent = new Intent();

			ServerResponse serverResponse = (ServerResponse) msg.obj;
			Bundle bundle = msg.getData();
			SignParams signResultBean;
			BusinessGroup signedBatch = bundle.get("signedData") instanceof BusinessGroup ? (BusinessGroup) bundle
					.get("signedData") : null;
			signResultBean = new SignParams(
					ResultCodes.validateCode(serverResponse.getCode()),
					serverResponse.getMessage());
			signResultBean.setAccount(signedBatch.getAccount());
			signResultBean.setScopes(uniqueIds);
			String signType = HandSignUtil.getSignType(this);
			String certName = HandSignUtil.getCertName(this);
			signResultBean.setSignType(signType);
			signResultBean.setCertName(certName);
			resultIntent.putExtra("signBack",
					signResultBean.toJson());
			setResult(Activity.RESULT_OK, resultIntent);
			signResult=signResultBean;
			// If RememberActivity opened, finishing waits for its 3001 result in onActivityResult.
			if (!launchRememberIfNeeded()) {
				finish();
			}
		}
	}

	private boolean launchRememberIfNeeded() {
		if (SignManager.getInstance().isReady()) {
			startActivityForResult(
					new Intent(this, RememberActivity.class),
					3001);
			return true;
		}
		return false;
	}

	/**
	 * A null result returns cancel code 3000. Code 0000 stores the account id for
	 * RememberActivity, shows the progress dialog, and submits the items as a BusinessGroup
	 * carrying the client id and the business group id. E0006 maps to 3000, and any other code to
	 * 007x001 with the result's message.
	 */
	@Override
	public void onSignResult(SignetResult signedObject) {
		if (signedObject == null) {
			onError("3000",
					Messages.cancelMsg, null);
		} else if (TextUtils.equals(signedObject.getCode(), "0000")) {
			String accountId = signedObject.getAccountId();
			String businessGroupId = signedObject.getBusinessGroupId();
			SignManager.getInstance().setAccountId(accountId);

			List<SignetItem> batch = signedObject.getItems();
			// Posted with runOnUiThread so the dialog is shown on the UI thread whichever thread
			// delivers this callback; handleSignResult or onError dismisses it.
			if (progressDialog != null && !progressDialog.isShowing()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.show();
					}
				});
			}

			BusinessGroup signList = presenter.buildSignList(batch);
			signList.setGroupName(clientId);
			signList.setBusinessGroupId(businessGroupId);
			if (presenter != null) {
				presenter.submitSign(this, signList, handler);
			}
		} else {
			if (signedObject.getCode().equals("E0006")) {
				onError("3000",
						signedObject.getMessage(), null);
			} else {
				onError("007x001",
						signedObject.getMessage(), null);
			}
		}
	}


	/**
	 * Nulling progressDialog turns a late handleSignResult into a no-op. The presenter is reset
	 * and dropped, so onDestroy does not reset it a second time.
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
		if (presenter != null)
			presenter.reset();
		// Releasing the handler drops any messages still queued for this activity.
		handler.release();
		super.onDestroy();
	}

	/**
	 * Written under the keys onCreate reads back after re-creation: clientId, mQrText and
	 * mSignResultBean.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("clientId", clientId);
		outState.putString("mQrText", qrData);
		outState.putSerializable("mSignResultBean", signResult);
	}
}
