/*
 * Second-level department with id, code and name.
 */
package dranodor.net.res.dept;

import java.io.Serializable;

/**
 * 二级科室
 */
public class DeptsMinorRes implements Serializable {
    public String id;
    public String deptCode;
    public String deptName;
}
