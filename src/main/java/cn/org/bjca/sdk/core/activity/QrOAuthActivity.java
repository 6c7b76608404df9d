/*
 * Handles a scanned authorization QR code: it parses the text, starts an account bind with the
 * code's bind data through the shared SignetManager, and when a signing result arrives posts the
 * signature to the QR OAuth endpoint. Every outcome ends in finishWithResult, which returns
 * RESULT_OK with an "oauthBack" JSON extra holding a result code and message. The QR code's UUID
 * is kept across recreation through the saved instance state and is sent as the timestamp field of
 * the submitted SignInfo.
 */
package cn.org.bjca.sdk.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.org.bjca.qrcode.parser.QrInfo;
import cn.org.bjca.qrcode.parser.QrParser;
import cn.org.bjca.sdk.core.activity.callback.ActivityData;
import cn.org.bjca.sdk.core.config.AppConfig;
import cn.org.bjca.sdk.core.data.CoreState;
import cn.org.bjca.sdk.core.request.SignParams;
import cn.org.bjca.sdk.core.model.common.Messages;
import cn.org.bjca.sdk.core.model.common.ResultCodes;
import cn.org.bjca.sdk.core.manager.ServiceClient;
import cn.org.bjca.sdk.core.manager.SignetManager;
import cn.org.bjca.sdk.core.model.ServerResponse;
import cn.org.bjca.sdk.core.model.SignInfo;
import cn.org.bjca.sdk.core.util.CrashLogger;
import cn.org.bjca.sdk.core.util.DeviceIdUtil;
import cn.org.bjca.sdk.core.util.ResourceUtil;
import cn.org.bjca.sdk.core.g.http.HttpCallback;
import cn.org.bjca.sdk.core.util.http.bean.HttpResponse;
import cn.org.bjca.signet.callback.SignDataInfo;
import cn.org.bjca.signet.callback.SignetResult;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * 扫码授权
 */
public class QrOAuthActivity extends BaseSignActivity {

	public ActivityData listener = null;
	private FrameLayout rootLayout;
	private String uuid;
	private String pendingText = "";
	/**
	 * Created hidden in createLayout and cleared in finish.
	 */
	private TextView statusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout mainLayout = createLayout();
		setContentView(mainLayout); // 显示等待界面
		Intent intent = getIntent();
		// Parsing and binding run only on a fresh start; after recreation only the UUID is
		// restored.
		if (savedInstanceState == null) { // activity 没被回收，才进行数据初始化
			QrInfo qrBean = null;
			try {
				String qrText = intent.getStringExtra("qrText");
				// Any exception from parsing is logged and leaves qrBean null, which ends the
				// activity with code "2002".
				qrBean = QrParser.parse(qrText);
			} catch (Exception e) {
				CrashLogger.logWithMessage("QrOAuthActivity", e);
			}
			if (qrBean == null || TextUtils.isEmpty(qrBean.getBindData())) {
				finishWithResult("2002", "二维码解析失败");
				return;
			}
			uuid = qrBean.getUuid();

			SignetManager signetManager = CoreState.getStore(this);
			signetManager.bindAccountDirect(this, qrBean.getBindData());

		} else {
			// Key "mUuId" matches the one written in onSaveInstanceState.
			uuid = savedInstanceState.getString("mUuId");
		}
	}



	private FrameLayout createLayout() {
		rootLayout = new FrameLayout(this);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// 签名提示文字
		statusText = new TextView(this);
		statusText.setText(Messages.loadingMsg);
		statusText.setBackgroundColor(0xFFFFFFFF);
		// Starts hidden, so only the logo shows while waiting.
		statusText.setVisibility(View.GONE);
		statusText.setGravity(Gravity.CENTER);
		// service logo
		ImageView logoImage = new ImageView(this);
		logoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		logoImage.setPadding(100, 0, 100, 0);
		int mipmapId = ResourceUtil.getMipmapId(this, "mo_ywqmodule_sign_loge");
		logoImage.setImageResource(mipmapId);
		// 加入到布局
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		rootLayout.addView(logoImage, layoutParams);
		// Added after the logo, so when visible it covers it.
		rootLayout.addView(statusText, layoutParams);
		return rootLayout;
	}

	@Override
	public void onSignResult(SignetResult signResult) {
		// Result mapping: null gives "3000" with the cancel message, "0000" submits the signature
		// to the server, "E0006" gives "3000" with the library's message, and any other code gives
		// "007x001".
		if (signResult == null) {
			finishWithResult("3000", Messages.cancelMsg);
		} else if (signResult.getCode().equals("0000")) {
			String certificateId = signResult.getCertId();
			String cert = signResult.getCert();
			List<SignDataInfo> signatureArray = signResult.getSignDataList();
			if (signatureArray == null) {
				finishWithResult("3000", Messages.oauthSignErrorMsg);
				return;
			}
			SignetManager xStore = CoreState.getStore(this);
			// Only the first signature entry is used for the certificate, signature and hash.
			String signCert = signatureArray.get(0).getSignCert();
			SignInfo info = new SignInfo();
			info.setTimestamp(uuid);
			String signature = signatureArray.get(0).getSignature();
			String origin = signatureArray.get(0).getOrigin();
			// The device id is sent in the algorithm field of SignInfo.
			String algorithm = DeviceIdUtil.getDeviceId(this);
			info.setSignature(signature);
			info.setCertificate(signCert);
			info.setHash(origin);
			info.setAlgorithm(algorithm);
			String apiUrl = AppConfig.getInstance(this).getQrOAuthUrl();
			ServiceClient.getInstance().postInfo(apiUrl, info, new HttpCallback() {
				@Override
				public void onSuccess(HttpResponse response) {
					String msg = response.getBody();
					ServerResponse body = null;
					try {
						Gson gson = new Gson();
						body = gson.fromJson(msg, ServerResponse.class);
					} catch (JsonSyntaxException e) {
						CrashLogger.logWithMessage("submitQrOAuthSign()", e);
					}
					// Success needs a parsed body whose isSuccess is true and returns "0"; a body
					// Gson could not parse gives "007x001", and any other body has its code passed
					// through ResultCodes.validateCode.
					boolean success = body != null && body.isSuccess();
					if (success) {
						finishWithResult("0", body.getMessage());
					} else if (body == null) {
						finishWithResult("007x001", Messages.oauthAuthErrorMsg);
					} else {
						String code = ResultCodes.validateCode(body.getCode());
						finishWithResult(code, body.getMessage());
					}
				}

				@Override
				public void onFailure(HttpResponse response) {
					// The HTTP status becomes the result code, for example 500 becomes "500", with
					// the network error message.
					finishWithResult(String.valueOf(response.getStatusCode()), Messages.networkErrorMsg);
				}
			});
		} else if (signResult.getCode().equals("E0006")) {
			finishWithResult("3000", signResult.getMessage());
		} else {
			finishWithResult("007x001", signResult.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancelled child activity ends this one with "3000".
		if (resultCode == RESULT_CANCELED) {
			finishWithResult("3000", "操作取消");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The activity result is always -1 (RESULT_OK); the real outcome is in the "oauthBack" extra
	 * built by SignParams from the code and message.
	 */
	private void finishWithResult(String code, String message) {
		Intent data = new Intent();
		setResult(-1, data);
		SignParams params = new SignParams(code, message);
		data.putExtra("oauthBack", params.toJson());
		finish();
	}

	@Override
	public void finish() {
		statusText = null;
		super.finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the UUID so onCreate can restore it when the activity is recreated.
		outState.putString("mUuId", uuid);
	}

}
