/*
 * Deserialized dictionary entry; RefuseConsultPopup passes one back when a reason is picked.
 */
package mivolia.ui.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 字典项，如拒绝理由
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysDictionary implements Serializable {
    public String dicValue;
}
