/*
 * Uploads one file as Base64 inside a hand-written JSON body. setFile and setSendId prepare the
 * upload, and a start method picks the media type and sends it. The result is 800 with an AttaRes
 * or 801 on failure, tagged with the send id. The file is read while the request is written, so it
 * is never held whole in memory.
 */
package modulebase.net.manager.upload;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.retrofits.net.listener.ResultCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.loading.AttaRes;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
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
        // IMAGE is only the default: each start method sets the type itself, and continueUpload
        // reuses whatever type the last start set.
        req.type = "IMAGE";
        setBaseReq(req);
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setSendId(String sendId) {
        // The send id becomes the extra info passed back with the result, so the caller can match
        // it to a message.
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
        // setFile must run first. fileName is the file's last path part; for example,
        // "/sdcard/a.jpg" gives "a.jpg".
        req.fileName = file.getName();
        // Copying the values into finals fixes what this body writes, even if req or file change
        // before the network thread calls writeTo.
        final String service = req.service, type = req.type, fileName = req.fileName;
        final File source = file;
        //发送时在网络线程上边读文件边写出 Base64，不把整个文件读进内存
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/json; charset=UTF-8");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Only service, type, fileName and content are written here, and the token goes
                // only in the header.
                JsonGenerator json = new JsonFactory().createGenerator(sink.outputStream());
                json.writeStartObject();
                json.writeStringField("service", service);
                json.writeStringField("type", type);
                json.writeStringField("fileName", fileName);
                json.writeFieldName("content");
                try (FileInputStream in = new FileInputStream(source)) {
                    // A length of -1 tells Jackson to read the stream to its end while encoding it
                    // as Base64. If the file cannot be opened, the IOException fails the call,
                    // which reports 801.
                    json.writeBinary(in, -1);
                }
                json.writeEndObject();
                // Flushing rather than closing keeps OkHttp's sink open, because closing the
                // generator would also close its target stream by default.
                json.flush();
            }
        };
        UploadApi api = retrofit.create(UploadApi.class);
        api.upload(getHeaders(), body).enqueue(new MBaseCallback<MBaseResultObject<AttaRes>>(this, req) {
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
    }
}
