package cn.org.bjca.signet.component.core.model;

/**
 * Empty type with no fields or methods, used as the element type of ListResult and ItemHolder.
 */
public class ListItem {
}
