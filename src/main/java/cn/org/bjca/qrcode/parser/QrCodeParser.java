/*
 * Static helpers over the signed QR code's JSON text; each method parses the text afresh and
 * nothing is cached. isValid only tests for a JSON object, verifyFormat checks the three keys,
 * parse builds a QrCodeContent, and getType reads type.
 */
package cn.org.bjca.qrcode.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名二维码解析，二维码文本为 JSON：{"type":"c","content":{"uuid":"..."},"signature":"Base64"}
 */
public class QrCodeParser {

    /** 文本是否为 JSON 对象 */
    public static boolean isValid(String text) {
        // Null or whitespace-only text is rejected before any parsing.
        if (text == null || text.trim().length() == 0) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** 缺少 type、content 或 signature 时抛出异常 */
    public static void verifyFormat(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        // The values are discarded; each getter throws JSONException if its key is absent or holds
        // the wrong kind of value.
        json.getString("type");
        json.getJSONObject("content");
        json.getString("signature");
    }

    public static QrCodeContent parse(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        // type is not checked here; a missing content or signature throws.
        return new QrCodeContent(json.getJSONObject("content"), json.getString("signature"));
    }

    /** 二维码类型，"c" 为模板签名 */
    public static String getType(String text) throws JSONException {
        return new JSONObject(text).getString("type");
    }
}
