/*
 * Fetches one consultation's details via ClinicApi.queryConsult and decodes the reply as
 * MBaseResultObject<ConsultsRes>. setConsultId only writes into the request that initRequest built
 * and does not send. The caller sets the id and then triggers the base class request. The callback
 * reports 500 on success and 501 on failure, independent of the server's code.
 */
package mivolia.net.manager.details;

import com.retrofits.net.listener.ResultCallback;

import mivolia.net.manager.ClinicApi;
import mivolia.net.req.consult.ConsultDetailsReq;
import mivolia.ui.bean.consult.ConsultsRes;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Retrofit;

/**
 * 咨询详情：成功 500，失败 501
 */
public class ConsultDetailsManager extends MBaseManager {
    private ConsultDetailsReq req;

    public ConsultDetailsManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ConsultDetailsReq();
        req.service = "smarthos.consult.details";
        setBaseReq(req);
    }

    /**
     * Overwrites the id on the single shared request, so the next send uses whichever id was set
     * last.
     */
    public void setConsultId(String consultId) {
        req.consultId = consultId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ClinicApi api = retrofit.create(ClinicApi.class);
        api.queryConsult(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<ConsultsRes>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 501;
            }

            @Override
            public int onSucceedCode(int code) {
                return 500;
            }
        });
    }
}
