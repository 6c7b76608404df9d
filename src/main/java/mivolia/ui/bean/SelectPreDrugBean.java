/*
 * Serializable holder for a list of code strings.
 */
package mivolia.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 选择诊断：已添加的诊断编码
 */
public class SelectPreDrugBean implements Serializable {
    public List<String> preDrug;
}
