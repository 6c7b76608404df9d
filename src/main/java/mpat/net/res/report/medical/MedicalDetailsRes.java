/*
 * Named check whose list holds its indicators; the middle level of the report tree.
 */
package mpat.net.res.report.medical;

import java.util.List;

/**
 * 一项检查和它的各个指标
 */
public class MedicalDetailsRes {
    public String checkName;
    public List<MedicalDetailProjectRes> list;
}
