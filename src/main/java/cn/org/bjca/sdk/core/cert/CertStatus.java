/*
 * Holds a certificate's status as reported by the signing service. fromResponse takes the result
 * code and message from a server response. Only when that code counts as success does it copy the
 * certificate number, dates, id and validity period, and read the local hand-sign state. isSuccess
 * decides that copy, getValidDays derives a day count from the two stored dates, and toJson
 * serializes the object.
 */
package cn.org.bjca.sdk.core.cert;

import android.text.TextUtils;

import cn.org.bjca.sdk.core.data.HandSignUtil;
import cn.org.bjca.sdk.core.model.common.ResultCodes;
import cn.org.bjca.sdk.core.model.common.SignManager;
import cn.org.bjca.sdk.core.model.CertData;
import cn.org.bjca.sdk.core.model.ServerResponse;
import cn.org.bjca.sdk.core.util.DateUtil;
import cn.org.bjca.sdk.core.util.JsonUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 签名服务证书状态
 */
public class CertStatus implements Serializable {
    //返回结果代码
    private String resultCode;
    //返回信息
    private String requestId;
    //证书编号
    private String certNo;
    /**
     * Date strings as the server returns them; getValidDays detects each one's pattern on its own,
     * so the two may use different formats.
     */
    private String expireDate;
    private String issueDate;
   //证书id
    private String certId;
    //证书是否已经设置了pin
    private boolean pinSet;
    //是否使用自动签名
    private boolean autoSign;

    public void setAutoSign(boolean autoSign) {
        this.autoSign = autoSign;
    }

    /**
     * @return 证书id
     */
    public String getCertId() {
        return certId;
    }

    /**
     * 默认值30，从服务器返回数据获取
     */
    private int validityPeriod = 30;//证书有效期长度

    /**
     * 已经废弃，使用{@code pinSet}
     */
    @Deprecated
    private transient boolean pinSetFlag;


    /**
     * Counts whole days from issue to expiry, truncated: a certificate issued at 00:00 and
     * expiring 30 days and 12 hours later gives 30. If either date fails to parse, the
     * ParseException is caught and 0 is returned.
     */
    public int getValidDays() {
        long day = 0;
        //证书有效期
        try {
            String pattern = DateUtil.detectPattern(expireDate);
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            Calendar calendar = Calendar.getInstance();
            // One Calendar is reused, so the expiry time is read out before the calendar is set to
            // the issue date.
            calendar.setTime(df.parse(expireDate));
            long aLong = calendar.getTimeInMillis();
            String pattern2 = DateUtil.detectPattern(issueDate);
            SimpleDateFormat df2 = new SimpleDateFormat(pattern2);
            calendar.setTime(df2.parse(issueDate));
            long bLong = calendar.getTimeInMillis();
            day = (aLong - bLong) / (1000 * 60 * 60 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) day;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * 从网络请求结果转换为证书状态
     */
    public CertStatus fromResponse(ServerResponse response) {
        // A null response leaves every field as it was and still returns this for chaining.
        if (response == null) {
            return this;
        }

        // The raw code goes through ResultCodes.validateCode first, so isSuccess compares the
        // normalized value with "0".
        setResultCode(ResultCodes.validateCode(response.getCode()));
        setRequestId(response.getMessage());
        if (isSuccess()) {
            CertData data = response.getData();
            this.certNo = data.getCertNo();
            this.expireDate = data.getExpireDate();
            this.issueDate = data.getIssueDate();
            this.certId = data.getCertId();
            // pinSet comes from the local hand-sign setting, read through SignManager's context,
            // not from the response. The transient pinSetFlag mirrors it.
            this.pinSet = HandSignUtil.isHandSignEnabled(SignManager.getInstance().getContext());
            this.pinSetFlag = this.pinSet;
            this.validityPeriod = data.getValidityPeriod();
        }
        return this;
    }

    /**
     * 返回结果是否成功
     *
     * @return true 成功
     */
    public boolean isSuccess() {
        // TextUtils.equals accepts a null resultCode, which counts as failure.
        return TextUtils.equals(resultCode, "0");
    }

    /**
     * 签名状态转json
     */
    public String toJson() {
        return JsonUtil.objectToJson(this);
    }
}
