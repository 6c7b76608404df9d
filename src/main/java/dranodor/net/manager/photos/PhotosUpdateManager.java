/*
 * Deletes album photos in one request. The callback reports 2 on success and 3 on failure.
 * setPhotoIds writes into the request object that initRequest creates, so that request must
 * already exist when ids are set and before the request is sent.
 */
package dranodor.net.manager.photos;

import com.retrofits.net.listener.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import dranodor.net.manager.DocApi;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 删除相册图片：成功 2，失败 3
 */
public class PhotosUpdateManager extends MBaseManager {
    private PhotosReq req;

    public PhotosUpdateManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new PhotosReq();
        req.service = "smarthos.user.doc.album.delete";
        setBaseReq(req);
    }

    public void setPhotoIds(List<String> ids) {
        // Copies the list, so later changes to the caller's list do not change what is sent. A
        // null list throws here.
        req.ids = new ArrayList<>(ids);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        api.deletePhotos(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 3;
            }

            @Override
            public int onSucceedCode(int code) {
                return 2;
            }
        });
    }

    /**
     * Request body carrying the ids of the photos to delete.
     */
    public static class PhotosReq extends MBaseReq {
        public List<String> ids;
    }
}
