package mivolia.net.req.exa;

import modulebase.net.req.MBaseReq;

/**
 * 检查检验类型列表
 */
public class ExaminationsReq extends MBaseReq {
    //CHECK 检查；INSPECT 检验
    public String type;
}
