/*
 * Sends changes to an existing consultation order. setConsultInfo copies the order's id, text,
 * time and illness name from a ConsultInfo, and reduces the attachments to their ids. sendRequest
 * then posts the request through updateOrder and returns the updated order payload. Outcomes map
 * to fixed codes 504 for success and 505 for failure.
 */
package brirolin.net.mdt.service;

import java.util.ArrayList;
import java.util.List;

import brirolin.net.req.mdt.MdtOrderUpdateReq;
import brirolin.net.res.consult.ConsultInfo;
import brirolin.net.res.mdt.MdtConRes;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.loading.AttaRes;

import retrofit2.Response;
import retrofit2.Retrofit;

import com.retrofits.net.listener.ResultCallback;

/**
 * description:修改订单
 */

public class OrderUpdateTask extends MBaseManager {

    private MdtOrderUpdateReq request;

    public OrderUpdateTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        //创建多学科请求
        request = new MdtOrderUpdateReq();
        setBaseReq(request);
    }

    /**
     * 修改信息
     */
    public void setConsultInfo(ConsultInfo info, List<AttaRes> attaList) {
        // A null attachment list is treated as empty, so attaIdList is always a list, possibly an
        // empty one. For example, two attachments with ids "a" and "b" give ["a", "b"].
        if (attaList == null) {
            attaList = new ArrayList<>();
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < attaList.size(); i++) {
            list.add(attaList.get(i).id);
        }
        request.consultId = info.id;
        request.consultContent = info.consultContent;
        request.attaIdList = list;
        // info and its consultTime must be non-null, or this line and the ones above throw
        // NullPointerException. The time is sent as the value that getTime() returns.
        request.consultTime = info.consultTime.getTime();
        request.illnessName = info.illnessName;

    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        MdtConsultApi service = retrofit.create(MdtConsultApi.class);
        service.updateOrder(getHeaders(), request).enqueue(new MBaseCallback<MBaseResultObject<MdtConRes>>(this, request) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<MdtConRes>> response) {
                return response.body().obj;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return super.onFailedCode(505, resultMsg);
            }

            @Override
            public int onSucceedCode(int code) {
                return 504;
            }
        });
    }
}
