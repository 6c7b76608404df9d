/*
 * Saves the doctor's bank card. initRequest tags a BankReq with the bank save service, and save
 * copies the bank name, card number and branch onto it. sendRequest posts it via DocApi.saveBank,
 * reporting 4 on success and 5 on failure.
 */
package dranodor.net.manager.income;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.manager.DocApi;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 保存医生的银行卡：成功 4，失败 5
 */
public class BankSaveManager extends MBaseManager {
    private BankReq req;

    public BankSaveManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new BankReq();
        req.service = "smarthos.user.doc.bank.save";
        setBaseReq(req);
    }

    /**
     * Fills the request only, so request must still be called to send it. All three fields are
     * overwritten each time.
     */
    public void save(String bankType, String bankNo, String accountBank) {
        req.bankType = bankType;
        req.bankNo = bankNo;
        req.accountBank = accountBank;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        api.saveBank(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 5;
            }

            @Override
            public int onSucceedCode(int code) {
                return 4;
            }
        });
    }

    public static class BankReq extends MBaseReq {
        //银行名称
        public String bankType;
        /**
         * Card number, kept as a string.
         */
        public String bankNo;
        //支行
        public String accountBank;
    }
}
