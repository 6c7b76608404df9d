/*
 * Builds a new pretty-printing Gson on each call and serializes obj with it.
 */
package com.retrofits.util;

import com.google.gson.GsonBuilder;

/**
 * 对象转成带缩进的json，用于日志
 */
public class JsonFormatter {

    public static String format(Object obj) {
        return new GsonBuilder().setPrettyPrinting().create().toJson(obj);
    }
}
