/*
 * Adds no fields, so it carries only ContentBean's content and the inherited apiVersion.
 */
package cn.org.bjca.signet.component.core.bean;

public class EmptyRequest extends ContentBean {

}
