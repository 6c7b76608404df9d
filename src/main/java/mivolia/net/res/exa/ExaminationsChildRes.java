/*
 * Deserialized examination item that also holds a selection flag.
 */
package mivolia.net.res.exa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 检查检验项目
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExaminationsChildRes implements Serializable {
    public String id;
    public String inspectName;
    //是否选中
    public boolean isSelect;

    @Override
    public String toString() {
        return inspectName;
    }
}
