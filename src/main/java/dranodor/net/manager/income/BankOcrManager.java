/*
 * Recognizes a bank card from a photo. initRequest tags an OcrReq with the bank OCR service and
 * recognize puts the Base64 image on it. sendRequest posts it via DocApi.recognizeBank, reporting
 * 1 on success and 2 on failure.
 */
package dranodor.net.manager.income;

import com.retrofits.net.listener.ResultCallback;

import dranodor.net.manager.DocApi;
import dranodor.net.res.income.BankBean;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 识别银行卡照片：成功 1 返回 BankBean，失败 2
 */
public class BankOcrManager extends MBaseManager {
    private OcrReq req;

    public BankOcrManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new OcrReq();
        req.service = "smarthos.system.bank.ocr";
        setBaseReq(req);
    }

    /**
     * @param base64 照片的 Base64
     */
    public void recognize(String base64) {
        // Only stores the image; sending still needs a call to request.
        req.image = base64;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        DocApi api = retrofit.create(DocApi.class);
        // The result is typed as BankBean and left to MBaseCallback's default parsing.
        api.recognizeBank(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<BankBean>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 2;
            }

            @Override
            public int onSucceedCode(int code) {
                return 1;
            }
        });
    }

    /**
     * Request body carrying the Base64 photo text in image.
     */
    public static class OcrReq extends MBaseReq {
        public String image;
    }
}
