/*
 * Uploads the image file whose path DataStore holds under TEMP_BESTFACE_PATH. run fixes its
 * orientation, compresses it as JPEG at quality 70, encodes it in Base64 and posts it with the
 * current user's token to m2/uploadliveimage. Result code 0 sends message 2023 to the handler; any
 * other code, or a thrown SdkException, goes through CommonUtil.sendError.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.EndpointInfo;
import cn.org.bjca.signet.component.core.bean.ResponseBase;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.crypto.Base64Util;
import cn.org.bjca.signet.component.core.crypto.BitmapUtil;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.store.DataStore;

public final class UploadLiveImageTask implements OfflineCacheConfig, Runnable {
    private Context context;
    private Handler handler;

    private UploadLiveImageTask() {
    }

    public UploadLiveImageTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        ContextHolder.setContext(context);
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            String bestFileName = DataStore.stringValues.get("TEMP_BESTFACE_PATH");
            // The file is decoded twice, once full size and once through decodeSampled with 1600,
            // 1600 and RGB_565. Both bitmaps go to fixOrientation, and its result replaces the
            // full bitmap.
            Bitmap fullBitmap = BitmapUtil.decodeFile(bestFileName);
            Bitmap sampledBitmap = BitmapUtil.decodeSampled(bestFileName, 1600, 1600, Bitmap.Config.RGB_565);
            fullBitmap = BitmapUtil.fixOrientation(fullBitmap, sampledBitmap);
            // The JPEG bytes at quality 70 are Base64-encoded into the string sent as the
            // request's host field.
            String faceData = Base64Util.encode(
                    BitmapUtil.compress(
                            fullBitmap,
                            Bitmap.CompressFormat.JPEG,
                            70
                    )
            );

            String userMsspID = ConfigUtil.getConfig(this.context, "CURRENT_MSSP_ID");
            String userToken = UserInfoDao.getInstance(this.context).queryField(userMsspID, "_TOKEN");

            EndpointInfo endpointInfo = new EndpointInfo();
            // The image data fills the host field and the token fills the port field.
            endpointInfo.setHost(faceData);
            endpointInfo.setPort(userToken);

            ResponseBase reportReply = HttpClient.post(
                    this.context,
                    "m2/uploadliveimage",
                    endpointInfo,
                    ResponseBase.class
            );
            // Code 0 returns right after sending 2023, and finally still clears ContextHolder.
            if (reportReply.getResultCode().equalsIgnoreCase("0")) {
                CommonUtil.sendMessage(2023, null, this.handler);
                return;
            }
            throw new SdkException(reportReply.getResultMessage());
        } catch (SdkException e) {
            CommonUtil.sendError(e, this.handler);
        } finally {
            ContextHolder.clear();
        }
    }
}
