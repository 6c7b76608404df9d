/*
 * Serializable video room data; callers reach the room number through the nested room object.
 */
package modulebase.net.res.video;

import java.io.Serializable;

/**
 * 视频会诊房间信息
 */
public class VideoInfo implements Serializable {
    public VideoRoom room;

    public static class VideoRoom implements Serializable {
        //房间号
        public String roomNo;
    }
}
