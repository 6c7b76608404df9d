/*
 * Serializable set of patient and consultation fields passed between pages; illTime is a
 * java.util.Date.
 */
package modulebase.ui.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 电子病历页面的参数（"bean"）
 */
public class MedicalRecordBean implements Serializable {
    //咨询id
    public String conId;
    public String patName;
    public String patSex;
    public String patAge;
    public String patPhone;
    //就诊时间
    public Date illTime;
}
