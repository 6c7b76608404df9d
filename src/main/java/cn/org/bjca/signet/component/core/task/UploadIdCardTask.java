/*
 * Uploads both sides of an ID card, reports the card details, and then hands off to PrecheckTask.
 * run decodes the two Base64 images held in DataStore into JPEG files in the app's files
 * directory, fixes their orientation and uploads each one to m2/uploadfile, keeping the returned
 * serials. It then posts the app id, card number, head image, name and the type SF to
 * m2/uploadidcardimage. On success it stores both serials and starts PrecheckTask on a new worker
 * thread with a bundle of the name, card number, type and serials. Any exception reaches the
 * handler as an SdkException built from its message.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.bean.ArticleInfo;
import cn.org.bjca.signet.component.core.bean.ResponseBase;
import cn.org.bjca.signet.component.core.bean.SerialReply;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.crypto.Base64Util;
import cn.org.bjca.signet.component.core.crypto.BitmapUtil;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.FileUtil;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;
import cn.org.bjca.signet.component.core.store.DataStore;

public final class UploadIdCardTask implements OfflineCacheConfig, Runnable {
    private Context context;
    private Handler handler;

    private UploadIdCardTask() {
    }

    public UploadIdCardTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        ContextHolder.setContext(context);
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Looper.prepare throws if this thread already has a looper, so the task needs a fresh
        // thread. The loop at the end handles messages already queued, then lets the thread end.
        Looper.prepare();
        try {
            // The file names under getFilesDir are fixed, so each run writes over the previous
            // run's files.
            String userIdcardInfoSidePath = this.context.getFilesDir().getPath() + "/TEMP_USER_IDCARD_INFOSIDE.jpg";
            String userIdcardFlagSidePath = this.context.getFilesDir().getPath() + "/TEMP_USER_IDCARD_FLAGSIDE.jpg";
            // The images come from DataStore.textValues, a different map from stringValues, where
            // the serials are later stored.
            FileUtil.writeBytes(Base64Util.decode(
                    DataStore.textValues.get("USER_ID_CARD_INFOSIDE_IMGBASE64")
            ), userIdcardInfoSidePath);
            FileUtil.writeBytes(Base64Util.decode(
                    DataStore.textValues.get("USER_ID_CARD_FLAGSIDE_IMGBASE64")
            ), userIdcardFlagSidePath);

            // Orientation is fixed on the written files after writing and before uploading.
            BitmapUtil.fixFileOrientation(userIdcardInfoSidePath);
            BitmapUtil.fixFileOrientation(userIdcardFlagSidePath);

            // Upload replies arrive as raw strings and are parsed here. The flag side is uploaded
            // only after the info side returns code 0.
            String reply1 = HttpClient.upload(this.context, "m2/uploadfile", userIdcardInfoSidePath);
            SerialReply serialReply = JsonUtil.fromJson(reply1, SerialReply.class);
            if (serialReply.getResultCode().equalsIgnoreCase("0")) {
                // posPic holds the info side's serial, and negPic below holds the flag side's.
                String posPic = serialReply.getSerial();
                reply1 = HttpClient.upload(this.context, "m2/uploadfile", userIdcardFlagSidePath);
                serialReply = JsonUtil.fromJson(reply1, SerialReply.class);
                if (serialReply.getResultCode().equalsIgnoreCase("0")) {
                    String negPic = serialReply.getSerial();
                    ArticleInfo articleInfo = new ArticleInfo();
                    articleInfo.setLink(ConfigUtil.getConfig(this.context, "APP_ID"));
                    articleInfo.setDate(DataStore.textValues.get("USER_ID_CARD_NUMBER"));
                    // "SF" is the same literal that the bundle carries as BUNDLE_KEY_CARD_TYPE.
                    articleInfo.setSummary("SF");
                    articleInfo.setTitle(DataStore.textValues.get("USER_ID_CARD_HEAD_IMGBASE64"));
                    articleInfo.setAuthor(DataStore.textValues.get("USER_NAME"));
                    ResponseBase reportReply = HttpClient.post(
                            this.context,
                            "m2/uploadidcardimage",
                            JsonUtil.toJson(articleInfo),
                            ResponseBase.class
                    );
                    if (reportReply.getResultCode().equalsIgnoreCase("0")) {
                        // The serials are stored in DataStore under these keys and also passed in
                        // the bundle.
                        DataStore.stringValues.put("TEMP_ID_POSPIC_FIELD", posPic);
                        DataStore.stringValues.put("TEMP_ID_NEGPIC_FIELD", negPic);

                        Bundle bundle = new Bundle();
                        // These bundle keys match the ones ActiveDeviceTask reads for name, card
                        // number and card type.
                        bundle.putString("BUNDLE_KEY_USER_NAME", DataStore.textValues.get("USER_NAME"));
                        bundle.putString("BUNDLE_KEY_USER_CARDNUMBER", DataStore.textValues.get("USER_ID_CARD_NUMBER"));
                        bundle.putString("BUNDLE_KEY_CARD_TYPE", "SF");
                        bundle.putString("BUNDLE_KEY_IDCARD_POSPIC_FIELD", posPic);
                        bundle.putString("BUNDLE_KEY_IDCARD_NEGPIC_FIELD", negPic);

                        // PrecheckTask runs on its own thread, which replaces the activity's
                        // static workerThread reference. This thread sends no message on this path
                        // and goes on to end its looper.
                        SignetCoreApiActivity.workerThread = new Thread(
                                new PrecheckTask(
                                        this.context,
                                        this.handler,
                                        bundle
                                )
                        );
                        SignetCoreApiActivity.workerThread.start();
                    } else {
                        throw new SdkException(reportReply.getResultMessage());
                    }
                } else {
                    throw new SdkException(serialReply.getResultMessage());
                }
            } else {
                throw new SdkException(serialReply.getResultMessage());
            }
        } catch (Exception e) {
            // Every Exception is caught, so a failed decode, write or parse also reaches the
            // handler; the new SdkException carries only the original message.
            CommonUtil.sendError(new SdkException(e.getMessage()), this.handler);
        } finally {
            ContextHolder.clear();
        }
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
