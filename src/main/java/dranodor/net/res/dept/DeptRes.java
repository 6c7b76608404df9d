/*
 * Department with id, name and its second-level departments.
 */
package dranodor.net.res.dept;

import java.io.Serializable;
import java.util.List;

/**
 * 科室，含下属的二级科室
 */
public class DeptRes implements Serializable {
    public String id;
    public String deptName;
    public List<DeptsMinorRes> minorDepts;
}
