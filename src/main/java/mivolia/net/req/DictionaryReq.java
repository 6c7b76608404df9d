/*
 * Paged request body carrying the dictionary type to list.
 */
package mivolia.net.req;

import modulebase.net.req.MBasePageReq;

/**
 * 字典列表
 */
public class DictionaryReq extends MBasePageReq {
    public String dicType;
}
