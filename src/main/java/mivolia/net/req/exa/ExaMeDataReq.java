package mivolia.net.req.exa;

import modulebase.net.req.MBasePageReq;

/**
 * 我开的检查检验单
 */
public class ExaMeDataReq extends MBasePageReq {
    //CHECK 检查；INSPECT 检验
    public String type;
}
