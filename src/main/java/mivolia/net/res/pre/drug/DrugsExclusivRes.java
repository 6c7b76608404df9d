/*
 * Extends MBaseResult yet declares its own obj, the nested Exclusion that carries the conflict
 * flag and remark text.
 */
package mivolia.net.res.pre.drug;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.net.res.MBaseResult;

/**
 * 药品互斥检查结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DrugsExclusivRes extends MBaseResult implements Serializable {
    public Exclusion obj;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Exclusion implements Serializable {
        //是否有互斥药品
        public boolean exclusionFlag;
        public String exclusionRemark;
    }
}
