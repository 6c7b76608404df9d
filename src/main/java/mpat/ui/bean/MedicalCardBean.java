/*
 * Holds one card of exam items: its name, open state and tag items.
 */
package mpat.ui.bean;

import com.list.library.bean.TagItem;

import java.util.ArrayList;

/**
 * 体检项目的一类（卡片）：items 为这一类的各项检查（MedicalGroupBean）及展开的指标
 */
public class MedicalCardBean {
    public String name;
    public boolean isOpen;
    public ArrayList<TagItem> items;
}
