/*
 * Plain row object for one drug frequency entry: a nullable Long id plus a key string and a value
 * string, with getters and setters.
 */
package modulebase.db.entity;

/**
 * 药品频次（表 drug_frequency）
 */
public class DrugFrequency {
    public Long id;
    public String key;
    public String value;

    /**
     * Assigns all three fields as given, without checks.
     */
    public DrugFrequency(Long id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public DrugFrequency() {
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
