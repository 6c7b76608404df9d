/*
 * Serializable with public mutable fields. DownloadManager reads both fields when its worker
 * thread runs.
 */
package com.retrofits.downsys;

import java.io.Serializable;

/**
 * 下载任务：下载地址和保存路径
 */
public class DownloadTask implements Serializable {
    public String url;
    public String savePath;
}
