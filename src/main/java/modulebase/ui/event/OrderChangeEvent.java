/*
 * Event carrying either a chosen drug in order, or a diagnosis as name and code.
 */
package modulebase.ui.event;

import modulebase.ui.bean.clinic.RecipeOrderInfo;

/**
 * 处方内容变化：type 1 选好的药品，type 2 选好的诊断（name 名称，code 编码）
 */
public class OrderChangeEvent extends MBaseEvent {
    public int type;
    public String name;
    public String code;
    public RecipeOrderInfo order;
}
