package cn.org.bjca.c.api;

/**
 * 标记接口
 */
public interface Marker {

}
