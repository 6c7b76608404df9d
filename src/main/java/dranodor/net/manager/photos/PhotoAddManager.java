/*
 * Adds album photos or edits a photo's description through one shared PhotoReq and the same
 * DocApi.addPhotos call. addPhotos and updateDescription each set isAdd and the service name
 * before calling request. sendRequest snapshots isAdd and uses it to choose both the parsed result
 * and the reported codes. An add returns the body's list with 500 or 501, and an edit returns obj
 * with 600 or 601.
 */
package dranodor.net.manager.photos;

import com.retrofits.net.listener.ResultCallback;

import java.util.List;

import dranodor.net.manager.DocApi;
import dranodor.net.res.photos.MDocPhotosRes;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 相册：添加图片成功 500 返回 List&lt;MDocPhotosRes&gt;，失败 501；
 * 修改描述成功 600 返回 MDocPhotosRes，失败 601
 */
public class PhotoAddManager extends MBaseManager {
    private PhotoReq req;
    /**
     * Set by each public entry point and read once per send.
     */
    private boolean isAdd;

    public PhotoAddManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new PhotoReq();
        setBaseReq(req);
    }

    public void addPhotos(List<String> urls) {
        isAdd = true;
        req.service = "smarthos.user.doc.album.add";
        req.urls = urls;
        request();
    }

    public void updateDescription(String id, String description) {
        isAdd = false;
        req.service = "smarthos.user.doc.album.update";
        req.id = id;
        req.description = description;
        request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        // Captured into a final local so the callback keeps the mode of this send, even if a later
        // call flips isAdd before the reply arrives.
        final boolean add = isAdd;
        DocApi api = retrofit.create(DocApi.class);
        api.addPhotos(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<MDocPhotosRes>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<MDocPhotosRes>> response) {
                return add ? response.body().list : response.body().obj;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return add ? 501 : 601;
            }

            @Override
            public int onSucceedCode(int code) {
                return add ? 500 : 600;
            }
        });
    }

    public static class PhotoReq extends MBaseReq {
        public List<String> urls;
        public String id;
        public String description;
    }
}
