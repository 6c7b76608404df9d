/*
 * Empty interface with no members; it only marks the types that implement it.
 */
package cn.org.bjca.c.common;

public interface CommonMarker {
}
