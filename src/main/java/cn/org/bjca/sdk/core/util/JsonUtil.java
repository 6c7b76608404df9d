/*
 * Converts between objects and JSON by reflection over a class's own non-static declared fields;
 * mapToJson and toGsonString are thin wrappers over org.json and Gson. objectToJson copies each
 * non-null field into a JSONObject. jsonToBean creates an instance with the no-argument
 * constructor and copies matching keys back, recursing into nested objects. Errors are logged
 * through CrashLogger and the affected field is skipped, so callers get partial results rather
 * than exceptions.
 */
package cn.org.bjca.sdk.core.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json处理工具
 */
public class JsonUtil {

    public static String objectToJson(Object object) {
        if (null == object) return null;
        String jsonStr = null;
        // getDeclaredFields covers only this class's own fields, so inherited fields are not
        // written.
        Field[] fields = object.getClass().getDeclaredFields();

        JSONObject jsonObj = new JSONObject();

        String fieldName;
        Object fieldObj;
        for (int i = 0; i < fields.length; ++i) {
            Field field = fields[i];
            if (isStaticField(field)) { continue; }

            field.setAccessible(true);
            fieldName = field.getName();
            try {
                fieldObj = field.get(object);
                // Null fields are left out, so they are absent from the JSON rather than written
                // as JSON null.
                if (null == fieldObj) { continue; }
                jsonObj.put(fieldName, fieldObj);
            } catch (IllegalAccessException e) {
                CrashLogger.logWithMessage(e.getMessage(), e);
            } catch (JSONException e) {
                CrashLogger.logWithMessage(e.getMessage(), e);
            } finally {
                // Restores the accessible flag whether or not the read succeeded.
                field.setAccessible(false);
            }
        }
        jsonStr = jsonObj.toString();
        return jsonStr;
    }

    public static String mapToJson(Map map) {
        // A null or empty map gives null, not "{}".
        if (null == map || map.isEmpty()) return null;
        JSONObject json = new JSONObject(map);
        return json.toString();
    }

    public static <T> T jsonToBean(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) return null;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        Class<T> clazz = null;
        T obj = null;
        try {
            clazz = (Class<T>) Class.forName(type.getName());
            // Needs an accessible no-argument constructor. Any failure here leaves obj null, and
            // the method then returns null.
            obj = clazz.newInstance();
        } catch (ClassNotFoundException e) {
            CrashLogger.logWithMessage("toBean", e);
            e.printStackTrace();
        } catch (InstantiationException e) {
            CrashLogger.logWithMessage("toBean", e);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            CrashLogger.logWithMessage("toBean", e);
            e.printStackTrace();
        }

        if (null == obj) return null;
        Field[] fields = clazz.getDeclaredFields();
        for (int i = 0; i < fields.length; ++i) {
            Field field = fields[i];
            if (isStaticField(field)) { continue; }
            field.setAccessible(true);
            String fieldName = field.getName();
            try {
                // get throws JSONException when the key is absent, so fields with no matching key
                // keep their default value.
                Object o = jsonObj.get(fieldName);
                if (o instanceof JSONObject) {
                    Class<?> aClass = field.getType();
                    // A nested object is serialized back to text and parsed recursively into the
                    // field's declared type. A null result leaves the field unset.
                    Object value = jsonToBean(jsonObj.getString(fieldName), aClass);
                    if (null != value) {
                        field.set(obj, value);
                    }
                } else {
                    Object value = jsonObj.get(fieldName);
                    // JSON null is skipped, so the field keeps its default instead of being set.
                    if (null != value && !JSONObject.NULL.equals(value)) {
                        field.set(obj, value);
                    }
                }
            } catch (JSONException e) {
                // Absent keys are expected, so their "No value for" exceptions are not logged;
                // other JSON errors are.
                if (!e.getMessage().contains("No value for")) {
                    CrashLogger.logWithMessage("toBean", e);
                }
            } catch (IllegalAccessException e) {
                CrashLogger.logWithMessage("toBean", e);
            } finally {
                field.setAccessible(false);
            }
        }
        return obj;
    }

    public static String toGsonString(Object obj) {
        // Unlike objectToJson, Gson also serializes inherited fields and handles null input
        // itself.
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    private static boolean isStaticField(Field field) {
        return Modifier.isStatic(field.getModifiers());
    }
}
