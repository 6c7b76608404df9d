/*
 * Plain row object for one drug usage entry with a nullable Long id, a key and a value string.
 */
package modulebase.db.entity;

/**
 * 药品用法（表 drug_usage）
 */
public class DrugUsage {
    public Long id;
    public String key;
    /**
     * The text that DrugUsageManager.listDictValues collects from each row, ordered by id.
     */
    public String value;

    public DrugUsage(Long id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public DrugUsage() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
