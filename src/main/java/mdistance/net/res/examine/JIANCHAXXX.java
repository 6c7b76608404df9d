/*
 * Serializable so a whole sheet can be passed as an extra to the details screen, which shows its
 * fields and sends its assayno in the next query.
 */
package mdistance.net.res.examine;

import java.io.Serializable;

/**
 * 检查检验单
 */
public class JIANCHAXXX implements Serializable {
    public String age;
    //化验日期
    public String assaydate;
    //检验项目
    public String assayitemname;
    //检验单号
    public String assayno;
    //检查日期
    public String checkdate;
    //检查医生
    public String checkdocname;
    //就诊卡号
    public String medcardno;
    public String name;
    public String sex;
    //送检医生
    public String sjdocname;
}
