/*
 * Wraps one shared Gson for JSON conversion and builds article page addresses from the configured
 * server URL.
 */
package com.retrofits.utils;

import com.google.gson.Gson;

import modulebase.net.config.EnvironmentUtil;

/**
 * json 与对象互转，文章地址
 */
public class ArticleUtils {
    private static Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * json 转对象，json 有误时返回 null
     */
    public static <T> T jsonToObject(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            // Any exception during parsing, not only malformed JSON, yields null, so the result
            // must be checked.
            return null;
        }
    }

    /**
     * 文章页地址
     */
    public static String getArticleUrl(String articleId) {
        return EnvironmentUtil.getServerUrl() + "#/doc/article/" + articleId;
    }
}
