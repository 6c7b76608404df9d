/*
 * Serializable extra read by MDocPhotoUpdateActivity: the photos to edit and the index of the one
 * shown first.
 */
package dranodor.ui.bean;

import java.io.Serializable;
import java.util.List;

import dranodor.net.res.photos.MDocPhotosRes;

/**
 * 相册编辑：全部图片和当前查看的位置
 */
public class PhotoEditBean implements Serializable {
    public List<MDocPhotosRes> photos;
    public int position;
}
