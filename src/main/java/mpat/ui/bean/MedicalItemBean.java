/*
 * Holds one indicator row, whose getGroupName returns groupName, the value a parent
 * MedicalGroupBean stamps when its children are read.
 */
package mpat.ui.bean;

import com.list.library.bean.ChildItem;

/**
 * 检查的一个指标：resultState 1 正常，2 偏高，3 偏低
 */
public class MedicalItemBean extends ChildItem {
    public int groupIndex;
    public int index;
    public String projectName;
    public String result;
    //单位
    public String value;
    //参考范围
    public String resultValue;
    public int resultState;
    public String description;
    //所在检查的名称
    public String groupName;

    @Override
    public String getGroupName() {
        return groupName;
    }
}
