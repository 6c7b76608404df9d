/*
 * Request body naming the examination type whose items to list.
 */
package mivolia.net.req.exa;

import modulebase.net.req.MBaseReq;

/**
 * 检查检验类型下的项目
 */
public class ExaminationChildReq extends MBaseReq {
    public String inspectTypeId;
}
