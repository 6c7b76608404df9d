/*
 * Request body naming one examination order by its id.
 */
package mivolia.net.req.exa;

import modulebase.net.req.MBaseReq;

/**
 * 检查检验单详情
 */
public class ExaDetailsReq extends MBaseReq {
    public String id;
}
