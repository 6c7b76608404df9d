/*
 * Saves the nursing record of an order. initRequest binds a record request to the record-save
 * service, and setParams fills in the order id, service summary, remark and attachment ids in one
 * call. sendRequest posts the request through saveRecord, reporting 1038 on success and 1037 on
 * failure.
 */
package com.dalmevex.net.manager.order;

import com.dalmevex.net.manager.NurseApi;
import com.dalmevex.net.req.order.NursingRecordReq;
import com.dalmevex.net.res.order.OrdersDetailsRes;
import com.retrofits.net.listener.ResultCallback;

import java.util.ArrayList;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 保存护理记录：成功 1038（OrdersDetailsRes），失败 1037
 */
public class NursingRecordManager extends MBaseManager {
    private NursingRecordReq req;

    public NursingRecordManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new NursingRecordReq();
        req.service = "smarthos.nurse.order.record.save";
        setBaseReq(req);
    }

    /**
     * @param attaIds 图片附件 id
     */
    public void setParams(String orderId, String serveSummarize, String remark, ArrayList<String> attaIds) {
        // All four fields are overwritten on every call, so passing null for remark or attaIds
        // clears a value set earlier.
        req.id = orderId;
        req.serveSummarize = serveSummarize;
        req.remark = remark;
        // The list is stored as given, so changing it before the send changes the attachments that
        // are sent.
        req.attaIds = attaIds;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        NurseApi api = retrofit.create(NurseApi.class);
        api.saveRecord(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<OrdersDetailsRes>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 1037;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1038;
            }
        });
    }
}
