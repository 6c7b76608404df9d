/*
 * Holds one illness name returned by the server.
 */
package dranodor.net.res.dept;

import java.io.Serializable;

/**
 * 疾病名称
 */
public class IllnessName implements Serializable {
    public String illnessName;
}
