/*
 * Keeps three process-wide maps in static fields, so every subclass instance reads and writes the
 * same data.
 */
package cn.org.bjca.signet.component.core.store;

import java.util.HashMap;
import java.util.Map;

public class DataStore {

    public static Map<String, String> stringValues = new HashMap<>();
    public static Map<String, Object> objectValues = new HashMap<>();
    /** 请求读取结果时使用的名字，与 objectValues 是同一个表 */
    public static Map<String, Object> params = objectValues;
    public static Map<String, String> textValues = new HashMap<>();

}
