/*
 * Request body naming one drug by id to fetch its details.
 */
package mivolia.net.req.pre.drug;

import modulebase.net.req.MBaseReq;

/**
 * 药品详情
 */
public class DrugDetailsReq extends MBaseReq {
    public String drugId;
}
