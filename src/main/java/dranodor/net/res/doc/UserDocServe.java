/*
 * Identifies one service the doctor has opened by its module id.
 */
package dranodor.net.res.doc;

import java.io.Serializable;

/**
 * 医生开通的服务：moduleId APPOINTMENT_OUTPATIENT、CONSULT_PIC、CONSULT_VIDEO、CONSULT_CONTINUATION、CONSULT_PHONE
 */
public class UserDocServe implements Serializable {
    public String moduleId;
}
