/*
 * Paged request body holding the diagnosis text to search for.
 */
package mivolia.net.req.pre;

import modulebase.net.req.MBasePageReq;

/**
 * 诊断查询
 */
public class PreIllReq extends MBasePageReq {
    public String diagnosis;
}
