package mivolia.net.res.pre.drug;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 药品用法（给药途径）和频次
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DurgUsageRes implements Serializable {
    //给药途径
    public List<DrugUseRes> drugAdmissionList;
    //频次
    public List<DrugUseRes> drugFrequencyList;
}
