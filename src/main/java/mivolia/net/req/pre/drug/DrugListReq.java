/*
 * Paged request body holding the drug name to search for.
 */
package mivolia.net.req.pre.drug;

import modulebase.net.req.MBasePageReq;

/**
 * 药品查询
 */
public class DrugListReq extends MBasePageReq {
    public String drugName;
}
