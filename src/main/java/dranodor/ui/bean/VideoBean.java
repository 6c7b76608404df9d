/*
 * Serializable holder for a local video's id, file path, duration text and cover url.
 */
package dranodor.ui.bean;

import java.io.Serializable;

/**
 * 本地视频：duration 单位毫秒
 */
public class VideoBean implements Serializable {
    public String videoId;
    public String path;
    public String duration;
    public String coverUrl;
}
