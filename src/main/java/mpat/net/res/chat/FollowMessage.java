/*
 * One follow-up chat message, carrying the server's fields together with local sending state: the
 * send id, the local path and the send status.
 */
package mpat.net.res.chat;

import java.io.Serializable;
import java.util.Date;

/**
 * 随访聊天的一条消息
 */
public class FollowMessage implements Serializable {
    public String id;
    public String followId;
    public String msgContent;
    //TEXT PIC AUDIO ARTICLE 或检查检验单的类型
    public String msgType;
    //DOC 医生发送，PAT 患者发送
    public String msgSenderType;
    public Date createTime;
    //语音时长（秒）
    public int duration;
    //本地生成的发送id，发送结果用它找到消息
    public String sendId;
    //true 本地文件还没有上传
    public boolean is7NError;
    public String localityPath;
    //0 已发送，1 发送中，2 发送失败
    public int sendStatus;
    public ChatExamine chatExamine;

    public String getMsgType() {
        return msgType;
    }

    public void setChatExamine(ChatExamine chatExamine) {
        this.chatExamine = chatExamine;
    }

    public boolean isDoc() {
        // The comparison starts from the constant, so a null sender type gives false instead of
        // throwing.
        return "DOC".equals(msgSenderType);
    }
}
