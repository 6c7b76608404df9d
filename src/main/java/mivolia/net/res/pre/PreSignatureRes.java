/*
 * Deserialized signing data: openId, phone number and a stamp image string.
 */
package mivolia.net.res.pre;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 医生签名信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PreSignatureRes implements Serializable {
    public String openId;
    public String phoneNum;
    //签章图片（Base64）
    public String stamp;
}
