/*
 * Deserialized key and value pair; WesternDrugPopup shows dictValue in its spinners.
 */
package mivolia.net.res.pre.drug;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 药品用法、频次字典项
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DrugUseRes implements Serializable {
    public String dictKey;
    public String dictValue;
}
