/*
 * Ends or cancels a team video consultation through one endpoint method, updateOrderStatus.
 * cancelVideo or completeVideo picks the operation by writing a service name and the order id into
 * the request built in initRequest. sendRequest then posts it and returns the bare MBaseResult
 * body. Success is reported as 905 and failure as 906.
 */
package brirolin.net.mdt.service;

import brirolin.net.req.mdt.MdtOrderDetailsReq;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResult;

import retrofit2.Response;
import retrofit2.Retrofit;

import com.retrofits.net.listener.ResultCallback;

/**
 * description:多学科视频会诊结束及取消任务类
 */

public class VideoConsultActionTask extends MBaseManager {

    private MdtOrderDetailsReq request;

    public VideoConsultActionTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        //创建订单详情请求
        request = new MdtOrderDetailsReq();
        setBaseReq(request);
    }

    /**
     * cancelVideo and completeVideo write the same two fields, so only the one called last before
     * sending takes effect.
     */
    public void cancelVideo(String consultId) {
        request.service="smarthos.consult.team.video.cancel";
        request.consultId=consultId;
    }

    public void completeVideo(String consultId) {
        request.service="smarthos.consult.team.video.complete";
        request.consultId=consultId;
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        MdtConsultApi service = retrofit.create(MdtConsultApi.class);
        service.updateOrderStatus(getHeaders(), request).enqueue(new MBaseCallback<MBaseResult>(this, request) {
            @Override
            public Object onParseResponse(Response<MBaseResult> response) {
                return response.body();
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                // The incoming code is replaced by 906, but the message is still passed to the
                // base handling.
                return super.onFailedCode(906, resultMsg);
            }

            @Override
            public int onSucceedCode(int code) {
                return 905;
            }
        });
    }
}
