/*
 * Fetches the doctor's photo album one page at a time. initRequest builds a single page request
 * that stays on the manager, and sendRequest posts it through DocApi.listPhotos. Each response
 * updates the page state through setPage and passes its list back as the result.
 */
package dranodor.net.manager.photos;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.manager.DocApi;
import dranodor.net.res.photos.MDocPhotosRes;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医生相册（分页）：成功 300 返回 List&lt;MDocPhotosRes&gt;，失败 301
 */
public class PhotosManager extends MBasePageManager {
    private MBasePageReq req;

    public PhotosManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new MBasePageReq();
        req.service = "smarthos.user.doc.album.page";
        // Each page asks the server for twenty photos.
        req.pageSize = 20;
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        api.listPhotos(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<MDocPhotosRes>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<MDocPhotosRes>> response) {
                // Stores the server's paging data on the manager before the list is returned, so
                // page checks made after this reply see the new page.
                setPage(response.body().page);
                return response.body().list;
            }
        });
    }
}
