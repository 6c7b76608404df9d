/*
 * Two plain constants, CLEAR_DATA and HASH_DATA, with no fields or methods.
 */
package cn.org.bjca.signet.component.core.types;

public enum DataMode {
    CLEAR_DATA,
    HASH_DATA
}
