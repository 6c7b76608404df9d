/*
 * Two plain constants, SET_HANDWRITING and PICTURE_HANDWRITING, with no fields or methods.
 */
package cn.org.bjca.signet.component.core.types;

public enum HandwritingMode {
    SET_HANDWRITING,
    PICTURE_HANDWRITING
}
