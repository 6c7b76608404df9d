/*
 * Album photo with id, url and description. isAdd marks a local add-button entry rather than a
 * real photo, and getPhotoPath returns url.
 */
package dranodor.net.res.photos;

import java.io.Serializable;

/**
 * 相册图片：isAdd 为本地的添加按钮
 */
public class MDocPhotosRes implements Serializable {
    public String id;
    public String url;
    public String description;
    public boolean isAdd;

    public String getPhotoPath() {
        return url;
    }
}
