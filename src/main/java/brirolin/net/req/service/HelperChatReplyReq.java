package brirolin.net.req.service;

import modulebase.net.req.MBasePageReq;

/**
 * Paged request for sending one reply to a consult; teamId is required when the consult is a team
 * consult.
 */
public class HelperChatReplyReq extends MBasePageReq {
    public String replyContentType;//	回复内容类型,医助文本：TEXT，医回复：DOC ，护士回复：NURSE
    public String replyContent;//	回复内容
    public String duration;//	如果是语音消息则音频时长，单位毫秒
    public String consultId;//	会诊编号
    public String consulterName;//	姓名
    public String consultInfoType;//	会诊类型
    public String consulterIdcard;//	身份证号
    public String consulterMobile;//	手机号
    public String teamId;//	当类型为团队会诊时，团队编号不能为空
}
