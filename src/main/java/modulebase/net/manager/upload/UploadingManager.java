package modulebase.net.manager.upload;

import android.util.Base64;

import com.retrofits.net.listener.ResultCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.loading.AttaRes;
import retrofit2.Retrofit;

/**
 * 上传图片、语音或视频：成功 800 返回 AttaRes，失败 801；附加信息为 setSendId 的消息 id
 */
public class UploadingManager extends MBaseManager {
    private UploadReq req;
    private File file;

    public UploadingManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new UploadReq();
        req.service = "smarthos.system.file.upload";
        req.type = "IMAGE";
        setBaseReq(req);
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setSendId(String sendId) {
        other = sendId;
    }

    /**
     * 上传图片
     */
    public void startUpload() {
        req.type = "IMAGE";
        request();
    }

    /**
     * 上传语音
     */
    public void startAudioUpload() {
        req.type = "AUDIO";
        request();
    }

    /**
     * 上传视频
     */
    public void startVideoUpload() {
        req.type = "VIDEO";
        request();
    }

    /**
     * 上传失败后重新上传同一个文件
     */
    public void continueUpload() {
        request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) break;
                off += n;
            }
        } catch (IOException e) {
            onBack(801, null, "文件读取失败", other);
            return;
        }
        req.fileName = file.getName();
        req.content = Base64.encodeToString(bytes, Base64.NO_WRAP);
        UploadApi api = retrofit.create(UploadApi.class);
        api.upload(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<AttaRes>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 801;
            }

            @Override
            public int onSucceedCode(int code) {
                return 800;
            }
        });
    }

    public static class UploadReq extends MBaseReq {
        public String type;
        public String fileName;
        public String content;
    }
}
