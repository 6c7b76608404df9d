/*
 * Holds the uuid and bindData strings that QrParser.parse fills in, with no setters.
 */
package cn.org.bjca.qrcode.parser;

/**
 * 授权二维码的内容：授权任务 uuid 与绑定数据
 */
public class QrInfo {
    private String uuid;
    private String bindData;

    QrInfo(String uuid, String bindData) {
        this.uuid = uuid;
        this.bindData = bindData;
    }

    public String getUuid() {
        return uuid;
    }

    public String getBindData() {
        return bindData;
    }
}
