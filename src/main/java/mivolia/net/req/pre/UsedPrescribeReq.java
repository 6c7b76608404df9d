package mivolia.net.req.pre;

import modulebase.net.req.MBasePageReq;

/**
 * 常用方列表
 */
public class UsedPrescribeReq extends MBasePageReq {
    //按名称或拼音码查询
    public String usedName;
    //CHINESE_USED 中药；WESTERN_USED 西药
    public String usedType;
}
