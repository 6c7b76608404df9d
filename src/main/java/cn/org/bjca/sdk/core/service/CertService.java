/*
 * Declares the certificate operations the SDK offers: opening certificate screens, starting batch
 * signing from QR content, checking certificate readiness, fetching user info through a callback,
 * and building sign data.
 */
package cn.org.bjca.sdk.core.service;

import android.app.Activity;
import android.content.Context;

import cn.org.bjca.sdk.core.config.Visibility;

public interface CertService {
    void openCertificate(Context context, String appId, int entry, String phone);

    int signBatch(Activity activity, String appId, String qrContent);

    /**
     * 查询证书状态
     * */
    boolean isCertReady(Context context);

    /**
     * 获取用户信息
     * */
    void fetchUserInfo(Context context, String appId, ResultCallback callback);

    String signData(Visibility visibility);
}
