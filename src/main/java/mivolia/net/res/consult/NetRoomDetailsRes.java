/*
 * Deserialized room details with the patient's name, gender, age, mobile and area; unknown JSON
 * fields are ignored.
 */
package mivolia.net.res.consult;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 网络诊间详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NetRoomDetailsRes implements Serializable {
    public String id;
    //病情描述
    public String diseaseDescription;
    public String compatName;
    public String compatGender;
    public int compatAge;
    public String compatMobile;
    public String areaName;
}
