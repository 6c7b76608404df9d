/*
 * One page of chat messages plus the patient they belong to, with page info.
 */
package mpat.net.res.chat;

import java.util.List;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBasePage;

/**
 * 聊天记录：list 一页消息（时间正序），obj 患者信息
 */
public class ChatRes extends MBaseResult {
    public List<FollowMessage> list;
    public ChatOtherRes obj;
    public MBasePage page;
}
