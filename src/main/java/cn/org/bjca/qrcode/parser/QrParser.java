/*
 * Reads uuid and bindData from the authorization QR code's JSON text into a QrInfo.
 */
package cn.org.bjca.qrcode.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权二维码解析，二维码文本为 JSON：{"uuid":"...","bindData":"..."}
 */
public class QrParser {

    public static QrInfo parse(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        // Missing keys become empty strings; only malformed JSON throws.
        return new QrInfo(json.optString("uuid"), json.optString("bindData"));
    }
}
