/*
 * Serializable uploaded attachment returned by UploadingManager; getUrl gives the server address
 * attaFileUrl, never localUrl.
 */
package modulebase.net.res.loading;

import java.io.Serializable;

/**
 * 附件：上传后服务器返回的 id 和地址，localUrl 为本地文件
 */
public class AttaRes implements Serializable {
    public String id;
    public String attaFileUrl;
    public String type;
    public String localUrl;

    public String getUrl() {
        return attaFileUrl;
    }
}
