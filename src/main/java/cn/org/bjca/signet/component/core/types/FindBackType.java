/*
 * Three plain constants with no fields or methods: user, enterprise and anonymous.
 */
package cn.org.bjca.signet.component.core.types;

public enum FindBackType {
    FINDBACK_USER,
    FINDBACK_ENTERPRISE,
    FINDBACK_ANONYMOUS
}
