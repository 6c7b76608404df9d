/*
 * Fetches an online consultation room's details via ClinicApi.queryRoom. It reuses
 * ConsultDetailsReq but fills only roomId, with the service name fixed in initRequest. setRoomId
 * must be called before the request is sent. The callback reports 520 on success and 521 on
 * failure, regardless of the server's code.
 */
package mivolia.net.manager.details;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.manager.ClinicApi;
import mivolia.net.req.consult.ConsultDetailsReq;
import mivolia.net.res.consult.NetRoomDetailsRes;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Retrofit;

/**
 * 网络诊间详情：成功 520，失败 521
 */
public class OnlineOutpatientReq extends MBaseManager {
    private ConsultDetailsReq req;

    public OnlineOutpatientReq(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ConsultDetailsReq();
        req.service = "smarthos.outpatient.room.details";
        setBaseReq(req);
    }

    public void setRoomId(String roomId) {
        // Stores the room id without sending; the request keeps it for every later send until it
        // is set again.
        req.roomId = roomId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ClinicApi api = retrofit.create(ClinicApi.class);
        api.queryRoom(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<NetRoomDetailsRes>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 521;
            }

            @Override
            public int onSucceedCode(int code) {
                return 520;
            }
        });
    }
}
