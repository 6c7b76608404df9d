/*
 * Paged request body for follow-up chat calls, holding one follow id or several, the message and
 * its ids.
 */
package mpat.net.req;

import java.util.List;

import modulebase.net.req.MBasePageReq;

/**
 * 随访聊天的请求
 */
public class ChatReq extends MBasePageReq {
    public String followId;
    //群发的随访id
    public List<String> followIds;
    public String msgType;
    public String msgContent;
    public String sendId;
    public String duration;
    public String messageId;
}
