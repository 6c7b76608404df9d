package mivolia.net.res.pre;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 诊断（疾病）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PreIllRes implements Serializable {
    //诊断名称
    public String diagnosis;
    //诊断疾病icd编码
    public String diagnosisCode;
    //是否已添加到处方
    public boolean isPreIll;
}
