/*
 * Serializable holder for a patient's ID number, mobile number and card type, read and written
 * through public fields.
 */
package mpat.net.res.pat;

import java.io.Serializable;

/**
 * 患者的证件和电话
 */
public class UserPatPrivate implements Serializable {
    public String patIdcard;
    public String patMobile;
    //证件类型
    public String hisCardType;

    public String getHisCardType() {
        return hisCardType;
    }
}
