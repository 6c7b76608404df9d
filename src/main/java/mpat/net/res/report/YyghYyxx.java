/*
 * Serializable hospital record with public string fields; only yydj has a getter, which maps null
 * to an empty string.
 */
package mpat.net.res.report;

import java.io.Serializable;

/**
 * 医院信息：yyid 医院代码，yymc 名称，yydz 地址，yytp 图片，yydj 等级
 */
public class YyghYyxx implements Serializable {
    public String yyid;
    public String yymc;
    public String yydz;
    public String yytp;
    public String yydj;

    public String getHosLevel() {
        return yydj == null ? "" : yydj;
    }
}
