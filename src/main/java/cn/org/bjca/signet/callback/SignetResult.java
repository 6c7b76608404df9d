/*
 * Result handed to SignetCallback; it extends PinResult with code, message, certificate, account
 * and lists of signed data. SignetClient fills the package-private fields, and callers read them
 * through the getters. The lists stay null on results from registration or reset, since only
 * signing fills them.
 */
package cn.org.bjca.signet.callback;

import java.util.List;

/**
 * 信签操作结果，code 为 "0000" 表示成功，"E0006" 表示用户取消
 */
public class SignetResult extends PinResult {

    String code;
    String message;
    String certId;
    String cert;
    String accountId;
    String businessGroupId;
    List<SignDataInfo> signDataList;
    List<SignetItem> items;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getCertId() {
        return certId;
    }

    public String getCert() {
        return cert;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getBusinessGroupId() {
        return businessGroupId;
    }

    public List<SignDataInfo> getSignDataList() {
        return signDataList;
    }

    public List<SignetItem> getItems() {
        return items;
    }
}
