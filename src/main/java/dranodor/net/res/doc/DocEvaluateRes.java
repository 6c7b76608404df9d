/*
 * One patient review with patient name, score text, review text and creation time.
 */
package dranodor.net.res.doc;

import java.io.Serializable;
import java.util.Date;

/**
 * 患者对医生的评价
 */
public class DocEvaluateRes implements Serializable {
    public String patName;
    public String score;
    public String content;
    public Date createTime;
}
