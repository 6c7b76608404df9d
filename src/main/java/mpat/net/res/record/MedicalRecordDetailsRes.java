/*
 * Single-field response with no getter, so callers read medicalNetUrl directly.
 */
package mpat.net.res.record;

/**
 * 门诊病历：病历图片地址
 */
public class MedicalRecordDetailsRes {
    public String medicalNetUrl;
}
