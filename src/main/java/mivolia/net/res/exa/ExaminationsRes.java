/*
 * Deserialized examination type whose child list joins into one display string.
 */
package mivolia.net.res.exa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 检查检验类型
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExaminationsRes implements Serializable {
    public String id;
    //CHECK 检查；INSPECT 检验
    public String type;
    public String inspectTypeName;
    //选中的项目
    public List<ExaminationsChildRes> childResList = new ArrayList<>();

    /**
     * 选中的项目名称，用逗号分隔
     */
    public String getStrExaChild() {
        // A comma goes before every name but the first, so items A and B give "A,B" and an empty
        // list gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (ExaminationsChildRes res : childResList) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(res.inspectName);
        }
        return sb.toString();
    }
}
