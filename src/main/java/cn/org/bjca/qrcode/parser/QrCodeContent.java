/*
 * Holds the result of QrCodeParser.parse: the content object, the signature string and the
 * content's uuid, with no setters.
 */
package cn.org.bjca.qrcode.parser;

import org.json.JSONObject;

/**
 * 签名二维码的内容：业务数据、服务端签名与任务 uuid
 */
public class QrCodeContent {
    private JSONObject content;
    private String signature;
    private String uuid;

    QrCodeContent(JSONObject content, String signature) {
        this.content = content;
        this.signature = signature;
        // optString returns an empty string when uuid is missing, never null.
        this.uuid = content.optString("uuid");
    }

    /** 被签名的业务数据，toString() 为其 JSON 文本 */
    public Object getContent() {
        // Returns the JSONObject itself, not a copy.
        return content;
    }

    public String getSignature() {
        return signature;
    }

    public String getUuid() {
        return uuid;
    }
}
