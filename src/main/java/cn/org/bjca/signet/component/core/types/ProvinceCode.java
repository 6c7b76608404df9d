/*
 * Eleven two-letter constants; the enum declares no fields or methods.
 */
package cn.org.bjca.signet.component.core.types;

public enum ProvinceCode {
    HK,

    HZ,

    JG,

    JI,

    JL,

    SB,

    SF,

    SG,

    WZ,

    XJ,

    GA

}
