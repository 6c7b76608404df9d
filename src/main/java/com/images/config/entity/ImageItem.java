package com.images.config.entity;

import java.io.Serializable;

/**
 * 选中的图片
 */
public class ImageItem implements Serializable {
    /** 本地路径 */
    public String path;
}
