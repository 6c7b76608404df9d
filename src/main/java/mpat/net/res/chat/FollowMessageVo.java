/*
 * One row of the recent-messages list: the patient, the doctor-patient link, the last message and
 * an unread count.
 */
package mpat.net.res.chat;

import java.io.Serializable;

import mpat.net.res.pat.FollowDocpat;
import mpat.net.res.pat.Pat;

/**
 * 最近消息：一个随访患者和他的最后一条消息
 */
public class FollowMessageVo implements Serializable {
    public FollowDocpat followDocpat;
    public Pat userPat;
    public FollowMessage followMessage;
    //未读条数
    public int noReadCount;
    //会话类型，存入本地会话的 type
    public String type;
}
