/*
 * Sends one location upload through the shared base manager. initRequest creates the request and
 * sets its service name, setData fills in the user and coordinates, and sendRequest posts it and
 * maps the outcome to a result code.
 */
package mmap.net.manager;

import com.retrofits.net.listener.ResultCallback;

import mmap.net.req.LocationReq;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 上传护士当前位置：成功 1060，失败 1061
 */
public class LocationUploader extends MBaseManager {
    private LocationReq req;

    public LocationUploader(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        // req is created here, so setData only works after initRequest has run.
        req = new LocationReq();
        req.service = "smarthos.nurse.location.upload";
        setBaseReq(req);
    }

    /**
     * Overwrites the fields on the same request object, so the last call before sending wins.
     */
    public void setData(String userId, double latitude, double longitude) {
        req.userId = userId;
        req.latitude = latitude;
        req.longitude = longitude;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        LocationApi api = retrofit.create(LocationApi.class);
        // The callback receives this manager and req, and the overrides below choose the code
        // reported for each outcome.
        api.uploadLocation(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 1061;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1060;
            }
        });
    }
}
