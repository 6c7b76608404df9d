/*
 * Deserialized drug details: name, specification, origin, units and integer price; unknown JSON
 * fields are skipped.
 */
package mivolia.net.res.pre.drug;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 药品详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DrugDetailsRes implements Serializable {
    public String id;
    public String drugName;
    public String drugSpecification;
    public String drugOrigin;
    public String drugUnit;
    public String dosageUnit;
    //单价（分）
    public int price;
}
