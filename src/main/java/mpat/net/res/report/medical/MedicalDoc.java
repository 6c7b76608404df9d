/*
 * Serializable doctor summary with id, name, avatar, gender, title and department, all plain
 * public strings.
 */
package mpat.net.res.report.medical;

import java.io.Serializable;

/**
 * 提供报告解读或用药咨询的医生
 */
public class MedicalDoc implements Serializable {
    public String id;
    public String docName;
    public String docAvatar;
    public String docGender;
    public String docTitle;
    public String deptName;
}
