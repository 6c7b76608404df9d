/*
 * Serializable carrier for the chosen patients' ids and their joined names.
 */
package mpat.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 群发选中的患者：ids 随访id，names 姓名（逗号隔开）
 */
public class PatOption implements Serializable {
    public List<String> ids;
    public String names;
}
