/*
 * Top level of the report tree: a check category and its MedicalDetailsRes checks.
 */
package mpat.net.res.report.medical;

import java.util.List;

/**
 * 一类检查
 */
public class MedicalTypeRes {
    public String checktype;
    public List<MedicalDetailsRes> list;
}
