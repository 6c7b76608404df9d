/*
 * Lets a List<String> entity property be stored as one JSON array text column through greenDAO,
 * using a single shared Gson instance for both directions.
 */
package modulebase.db.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * List<String> 与数据库文本（JSON 数组）互转
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {

    private static final Gson gson = new Gson();

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null)
            return null;
        // The anonymous TypeToken subclass keeps the ArrayList<String> element type that erasure
        // would otherwise drop; null stays null both ways, and an empty list round-trips as [].
        return gson.fromJson(databaseValue, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        if (entityProperty == null)
            return null;
        return gson.toJson(entityProperty);
    }
}
